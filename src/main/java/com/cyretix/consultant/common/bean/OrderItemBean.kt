package com.cyretix.consultant.common.bean

class OrderItemBean {
    var OrderModuleTypeName: String? = null
    var BuyCount: String? = null
    var CompanyId: String? = null
    var CloseReason: String? = null
    var CompanyName: String? = null
    var CreatedDate: String? = null
    var ExpertId: String? = null
    var Id: String? = null
    var OrderState: Int? = null
    var OrderStateName: String? = null
    var ProductId: String? = null
    /**
     * TotalAmount and RealPayAmount are nullable Strings here, so they must be parsed before any
     * arithmetic.
     */
    var TotalAmount: String? = null
    var RealPayAmount: String? = null
    var OrderModuleType: Int? = null
    var IsMeal: Boolean? = null
    var ConsultType: String? = null
    var DurationText: String? = null
    var TotalTime: String? = null
    var ConsultTypeName: String? = null
    var ProductName: String? = null
    var UserId: String? = null
    var UserName: String? = null
    var UserHeadImageUrl: String? = null
    var FirstEndDate: String? = null
    var FirstStartDate: String? = null
    var AppointmentDate: String? = null
    var ServiceDate: String? = null
    var AppointmentFullDate: String? = null
    var CreatedDateConvert: String? = null
    var ServiceDateText: String? = null
    /**
     * Typed as OrderAction, not the ResetConsultActions used by OrderDetailBean.
     */
    var actions: OrderAction? = null

}

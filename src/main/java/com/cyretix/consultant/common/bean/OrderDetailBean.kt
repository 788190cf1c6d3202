package com.cyretix.consultant.common.bean

/**
 * Every field except the two amounts is nullable and starts null, so readers must handle an absent
 * value.
 */
class OrderDetailBean {
    var Id: String? = null
    var BuyCount: String? = null
    var CloseReason: String? = null
    var CompanyId: String? = null
    var CompanyName: String? = null
    var CreatedDate: String? = null
    var ExpertId: String? = null
    var OrderState: Int? = null
    var OrderStateName: String? = null
    var PayDate: String? = null
    var ProductId: String? = null
    var IsMeal: Boolean? = null
    var ConsultType: String? = null
    var ConsultTypeName: String? = null
    var ProductName: String? = null
    var ExpertHeadImageUrl: String? = null
    var ExpertName: String? = null
    var ConsultName: String? = null
    var ConsultSex: Int? = null
    var ConsultSexName: String? = null
    var ConsultPhone: String? = null
    var ConsultAge: String? = null
    var ConsultAsk: String? = null
    var PayTypeName: String? = null
    var PayType: Int? = null
    var OrderNo: String? = null
    var TradeNo: String? = null
    var AppointmentDate: String? = null
    var AppointmentFullDate: String? = null
    var FirstStartDate: String? = null
    var FirstEndDate: String? = null
    var IsEap: Boolean? = null
    var FinishDate: String? = null
    var BuyCountText: String? = null
    var ExpertAddress: String? = null
    var UserId: String? = null
    /**
     * Amounts are non-null Doubles that read 0.0 when unset, unlike OrderItemBean, where they are
     * nullable Strings.
     */
    var RealPayAmount: Double = 0.00
    var TotalAmount: Double = 0.00
    var resetConsultDate: ResetConsultDate? = null
    var actions: ResetConsultActions? = null
}

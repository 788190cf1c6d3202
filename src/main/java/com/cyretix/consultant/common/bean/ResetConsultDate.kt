package com.cyretix.consultant.common.bean

class ResetConsultDate {
    var Id: String? = null//改期订单Id
    var OrderId: String? = null//订单Id
    var AppointmentDate: String? = null//预约年月日
    var StartTime: String? = null//开始时间
    var EndTime: String? = null//结束时间
    var AppointmentFullDate: String? = null//约定年月日 & 时间
    var Description: String? = null//备注
    var ReviewedState: Int? = null//OrderResetDateReviewedStateType	订单改期审核状态类型
    var ReviewedStateName: String? = null//订单改期审核状态类型，文字显示
    /**
     * Nullable, so null means not given and stays distinct from false.
     */
    var IsInitiator: Boolean? = null
    var CreatedDate: String? = null
    var CreatedByName: String? = null//CreatedBy	创建人名称
    var ConsultAddress: String? = null//咨询地点（地址）
    var actions: ResetConsultDateActions? = null//操作
}

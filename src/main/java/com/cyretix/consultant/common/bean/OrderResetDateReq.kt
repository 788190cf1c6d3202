package com.cyretix.consultant.common.bean

/**
 * All fields are nullable; any left unset stays null in the request.
 */
class OrderResetDateReq {
    var OrderId: String? = null  //订单id
    var AppointmentDate: String? = null //服务日期
    var StartTime: String? = null //开始时间
    var EndTime: String? = null //结束时间
    var Description: String? = null // 描述
    var Id: String? = null
    var ExpertAddressId: String? = null // 服务地址id
}

/*
 * Gson request body for moving an order's appointment; each field is a nullable var, and Gson
 * omits null fields by default, so unset values are left out of the JSON.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class OrderResetDateReq {
    @SerializedName("OrderId") var orderId: String? = null  //订单id
    @SerializedName("AppointmentDate") var appointmentDate: String? = null //服务日期
    @SerializedName("StartTime") var startTime: String? = null //开始时间
    @SerializedName("EndTime") var endTime: String? = null //结束时间
    @SerializedName("Description") var description: String? = null // 描述
    @SerializedName("Id") var id: String? = null
    @SerializedName("ExpertAddressId") var expertAddressId: String? = null // 服务地址id
}

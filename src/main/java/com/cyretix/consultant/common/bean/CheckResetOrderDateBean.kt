/*
 * Gson model of a request to change an appointment date: the proposed date in short and full form,
 * start and end times, the order it belongs to, and its review state as both a code and a display
 * name. Every field is a nullable string, including isInitiator, so callers compare its text
 * rather than test a Boolean.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class CheckResetOrderDateBean {

    /**
     * 申请预约日期
     */
    @SerializedName("AppointmentDate") val appointmentDate: String? = null

    /**
     * 申请预约日期（完整）
     */
    @SerializedName("AppointmentFullDate") val appointmentFullDate: String? = null

    /**
     * 改约描述
     */
    @SerializedName("Description") val description: String? = null

    /**
     * 结束时间
     */
    @SerializedName("EndTime") val endTime: String? = null

    /**
     * Id
     */
    @SerializedName("Id") val id: String? = null

    /**
     * 是否是发起方
     */
    @SerializedName("IsInitiator") val isInitiator: String? = null

    /**
     * 预约单Id
     */
    @SerializedName("OrderId") val orderId: String? = null

    /**
     * 审核状态
     */
    @SerializedName("ReviewedState") val reviewedState: String? = null

    /**
     * 审核状态名称
     */
    @SerializedName("ReviewedStateName") val reviewedStateName: String? = null

    /**
     * 开始时间
     */
    @SerializedName("StartTime") val startTime: String? = null
}

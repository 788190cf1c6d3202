/*
 * Describes one request to move an order's consultation to another date, as decoded by Gson from
 * the SerializedName keys. The review state arrives twice: as the number in reviewedState and as
 * display text in reviewedStateName.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ResetConsultDate {
    @SerializedName("Id") var id: String? = null//改期订单Id
    @SerializedName("OrderId") var orderId: String? = null//订单Id
    @SerializedName("AppointmentDate") var appointmentDate: String? = null//预约年月日
    @SerializedName("StartTime") var startTime: String? = null//开始时间
    @SerializedName("EndTime") var endTime: String? = null//结束时间
    @SerializedName("AppointmentFullDate") var appointmentFullDate: String? = null//约定年月日 & 时间
    @SerializedName("Description") var description: String? = null//备注
    @SerializedName("ReviewedState") var reviewedState: Int? = null//OrderResetDateReviewedStateType	订单改期审核状态类型
    @SerializedName("ReviewedStateName") var reviewedStateName: String? = null//订单改期审核状态类型，文字显示
    /**
     * Nullable, so a response without this key leaves it null rather than false.
     */
    @SerializedName("IsInitiator") var isInitiator: Boolean? = null
    @SerializedName("CreatedDate") var createdDate: String? = null
    @SerializedName("CreatedByName") var createdByName: String? = null//CreatedBy	创建人名称
    @SerializedName("ConsultAddress") var consultAddress: String? = null//咨询地点（地址）
    /**
     * Has no SerializedName, so Gson fills it only from a JSON key spelled exactly actions.
     */
    var actions: ResetConsultDateActions? = null//操作
}

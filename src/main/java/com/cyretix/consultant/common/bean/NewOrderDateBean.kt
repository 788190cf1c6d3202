/*
 * Read-only Gson model of one appointment slot on an order, with its date, times, review state and
 * who initiated it; it is Serializable, so it can be put in a Bundle or Intent extra.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewOrderDateBean : Serializable  {
    @SerializedName("AppointmentDate") val appointmentDate: String? = null
    @SerializedName("AppointmentFullDate") val appointmentFullDate: String? = null
    @SerializedName("EndTime") val endTime: String? = null
    @SerializedName("Id") val id: String? = null
    @SerializedName("IsInitiator") val isInitiator: Boolean? = null
    @SerializedName("Description") val description: String? = null
    @SerializedName("OrderId") val orderId: String? = null
    /**
     * Numeric review state; its display text arrives separately in ReviewedStateName.
     */
    @SerializedName("ReviewedState") val reviewedState: Int? = null
    @SerializedName("ReviewedStateName") val reviewedStateName: String? = null
    @SerializedName("StartTime") val startTime: String? = null

}

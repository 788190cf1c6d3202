/*
 * Pairs an order id with a consultant name, read by Gson from OrderId and ConsultName.
 */
package com.cyretix.consultant.eap.report

import com.google.gson.annotations.SerializedName

data class ReportUserInfo(
    @SerializedName("OrderId") val orderId: String,
    @SerializedName("ConsultName") val consultName: String
)

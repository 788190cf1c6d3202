package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * ServiceState 10 allows a call; otherwise Message says why not.
 */
class OrderPreServiceStatusModel {
    @SerializedName("ServiceState") var serviceState: Int? = null
    @SerializedName("Message") var message: String? = null
    @SerializedName("OrderId") var orderId: String? = null
}

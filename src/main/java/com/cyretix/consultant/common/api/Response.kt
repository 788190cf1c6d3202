/*
 * Envelope for every call; money carries no annotation, so Gson maps it to a field named money.
 */
package com.cyretix.consultant.common.api

import com.google.gson.annotations.SerializedName

class Response<out T> {
    @SerializedName("Code") var code = 0
    @SerializedName("Data") var data: @UnsafeVariance T? = null
    @SerializedName("Message") var message: String? = null
    var money:String = ""
}

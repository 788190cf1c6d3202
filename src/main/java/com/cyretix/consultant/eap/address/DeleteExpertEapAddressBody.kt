/*
 * Request body holding one id, serialized by Gson as EapExpertAddressId.
 */
package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

data class DeleteExpertEapAddressBody(
        @SerializedName("EapExpertAddressId")
        val eapExpertAddressId: String
)

/*
 * Gson body for requesting an SMS code; SendSmsType is 1 unless set.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class AutoCodeReq(
        @SerializedName("CountryCode") var countryCode: String? = null,
        @SerializedName("PhoneNumber") var phoneNumber: String? = null,
        @SerializedName("SendSmsType") var sendSmsType: Int = 1
)

/*
 * Holds one company's id, name and logo URL, read by Gson from the capitalized JSON keys.
 */
package com.cyretix.consultant.eap.company

import com.google.gson.annotations.SerializedName

data class EAPCompanyData(
    @SerializedName("Id")
    var id: String = "",
    @SerializedName("Name")
    val name: String = "",
    @SerializedName("LogoUrl")
    val logoUrl: String = ""
)

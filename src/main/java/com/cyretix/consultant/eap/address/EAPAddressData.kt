/*
 * Gson model of one address entry with company, room type and a single full-address string. All
 * fields default to empty, so keys missing from the JSON read as blank.
 */
package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

data class EAPAddressData(

        @SerializedName("Id")
        val id: String = "",
        @SerializedName("CompanyId")
        val companyId: String = "",
        @SerializedName("CompanyName")
        val companyName: String = "",
        @SerializedName("ConsultRoomType")
        val consultRoomType: String = "",
        @SerializedName("ConsultRoomTypeName")
        val consultRoomTypeName: String = "",
        @SerializedName("FullAddress")
        val fullAddress: String = ""
)

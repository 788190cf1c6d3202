package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so absent keys stay "" under Gson, but an explicit JSON null still
 * becomes null.
 */
data class EAPAddressData(

        @SerializedName("Id")
        val Id: String = "",
        @SerializedName("CompanyId")
        val CompanyId: String = "",
        @SerializedName("CompanyName")
        val CompanyName: String = "",
        @SerializedName("ConsultRoomType")
        val ConsultRoomType: String = "",
        @SerializedName("ConsultRoomTypeName")
        val ConsultRoomTypeName: String = "",
        @SerializedName("FullAddress")
        val FullAddress: String = ""
)

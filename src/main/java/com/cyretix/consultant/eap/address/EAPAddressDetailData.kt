package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

/**
 * Province, city and area each come as a code plus its name. Absent keys stay "" as in
 * EAPAddressData, but an explicit JSON null still arrives as null.
 */
data class EAPAddressDetailData(

        @SerializedName("Id")
        val Id: String = "",
        @SerializedName("ExpertId")
        val ExpertId: String = "",

        @SerializedName("CompanyId")
        val CompanyId: String = "",
        @SerializedName("CompanyName")
        val CompanyName: String = "",
        @SerializedName("ConsultRoomType")
        val ConsultRoomType: String = "",
        @SerializedName("ConsultRoomTypeName")
        val ConsultRoomTypeName: String = "",
        @SerializedName("ProvinceCode")
        val ProvinceCode: String = "",
        @SerializedName("ProvinceCodeName")
        val ProvinceCodeName: String = "",
        @SerializedName("CityCode")
        val CityCode: String = "",
        @SerializedName("CityCodeName")
        val CityCodeName: String = "",
        @SerializedName("AreaCode")
        val AreaCode: String = "",
        @SerializedName("AreaCodeName")
        val AreaCodeName: String = "",
        @SerializedName("Address")
        val Address: String = ""
)

/*
 * Gson model of one expert's address in detail. Instead of one full-address string, it splits the
 * location into province, city and area codes, each paired with a display name, plus a street
 * address. All fields default to empty, so keys missing from the JSON read as blank rather than
 * failing.
 */
package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

data class EAPAddressDetailData(

        @SerializedName("Id")
        val id: String = "",
        @SerializedName("ExpertId")
        val expertId: String = "",

        @SerializedName("CompanyId")
        val companyId: String = "",
        @SerializedName("CompanyName")
        val companyName: String = "",
        @SerializedName("ConsultRoomType")
        val consultRoomType: String = "",
        @SerializedName("ConsultRoomTypeName")
        val consultRoomTypeName: String = "",
        @SerializedName("ProvinceCode")
        val provinceCode: String = "",
        @SerializedName("ProvinceCodeName")
        val provinceCodeName: String = "",
        @SerializedName("CityCode")
        val cityCode: String = "",
        @SerializedName("CityCodeName")
        val cityCodeName: String = "",
        @SerializedName("AreaCode")
        val areaCode: String = "",
        @SerializedName("AreaCodeName")
        val areaCodeName: String = "",
        @SerializedName("Address")
        val address: String = ""
)

/*
 * Request body for an expert's consultation address, where each region code and the room type sit
 * beside a separate field for the matching display name.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ExpertAddressReq {
    @SerializedName("Address") var address: String? = null
    @SerializedName("AreaCode") var areaCode: String? = null
    @SerializedName("AreaCodeName") var areaCodeName: String? = null
    @SerializedName("CityCode") var cityCode: String? = null
    @SerializedName("CityCodeName") var cityCodeName: String? = null
    @SerializedName("ConsultRoomType") var consultRoomType: String? = null
    @SerializedName("ConsultRoomTypeName") var consultRoomTypeName: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
    /**
     * Each code and its name are independent properties with nothing linking them, so a caller who
     * changes a code has to change its name field as well to keep the pair consistent.
     */
    @SerializedName("ProvinceCode") var provinceCode: String? = null
    @SerializedName("ProvinceCodeName") var provinceCodeName: String? = null
}

package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     desc   : 上传数据
 * </pre>
 */
data class UploadEapAddressData(
    @SerializedName("Id")var id:String = "",
    @SerializedName("CompanyId") var companyId:String = "",
    @SerializedName("ConsultRoomType") var consultRoomType:String = "",
    @SerializedName("ProvinceCode") var provinceCode:String = "",
    @SerializedName("CityCode") var cityCode:String = "",
    @SerializedName("AreaCode") var areaCode:String = "",
    @SerializedName("Address") var address:String = ""
)

package com.cyretix.consultant.eap.address

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     desc   : 上传数据
 * </pre>
 */
data class UploadEapAddressData(
    @SerializedName("Id")var Id:String = "",
    @SerializedName("CompanyId") var CompanyId:String = "",
    @SerializedName("ConsultRoomType") var ConsultRoomType:String = "",
    @SerializedName("ProvinceCode") var ProvinceCode:String = "",
    @SerializedName("CityCode") var CityCode:String = "",
    @SerializedName("AreaCode") var AreaCode:String = "",
    @SerializedName("Address") var Address:String = ""
)

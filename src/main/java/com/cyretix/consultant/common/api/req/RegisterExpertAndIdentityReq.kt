/*
 * Request body that registers an expert's profile and identity document in one call, combining
 * personal and region fields with the same identity fields that SaveIdentityReq carries, except
 * ExpertId.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class RegisterExpertAndIdentityReq {
    @SerializedName("Name") var name: String? = null
    @SerializedName("HeadImageUrl") var headImageUrl: String? = null
    /**
     * sexType is a non-null Int that starts at 0, so it is always serialized as a number even when
     * no sex has been chosen.
     */
    @SerializedName("SexType") var sexType: Int = 0
    @SerializedName("Birthday") var birthday: String? = null
    @SerializedName("CountryCode") var countryCode: String? = null
    @SerializedName("PhoneNumber") var phoneNumber: String? = null
    @SerializedName("ProvinceCode") var provinceCode: String? = null
    @SerializedName("CityCode") var cityCode: String? = null
    @SerializedName("AreaCode") var areaCode: String? = null
    @SerializedName("IDCardType") var idCardType: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("OtherCertificateImg") var otherCertificateImg: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    /**
     * Here isLong is a non-null Boolean that defaults to false, unlike the nullable isLong in
     * SaveIdentityReq.
     */
    @SerializedName("IsLong") var isLong: Boolean = false
}

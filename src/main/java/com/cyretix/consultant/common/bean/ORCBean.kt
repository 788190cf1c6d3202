package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

/**
 * ID-card OCR result: the front side fills the person fields, the back side the validity dates.
 */
class ORCBean {
    @SerializedName("Name") val name: String? = null
    @SerializedName("IdNumber") val idNumber: String? = null
    @SerializedName("BirthDate") val birthDate: String? = null
    @SerializedName("BirthDateConvert") val birthDateConvert: String? = null
    @SerializedName("Sex") val sex: String? = null
    @SerializedName("StartDate") val startDate: String? = null
    @SerializedName("EndDate") val endDate: String? = null
}

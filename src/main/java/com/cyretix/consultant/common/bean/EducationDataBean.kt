/*
 * Holds one education record of an expert from JSON: school, major, degree type and its name, raw
 * and formatted start and end dates, and certificate number and image. Every property is a val
 * initialised to null, so Kotlin code can only read what deserialization leaves in the fields.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class EducationDataBean {
    @SerializedName("Id") val id: String? = null
    @SerializedName("ExpertId") val expertId: String? = null
    @SerializedName("SchoolName") val schoolName: String? = null
    @SerializedName("TopEducationType") val topEducationType: String? = null
    @SerializedName("TopEducationTypeName") val topEducationTypeName: String? = null
    @SerializedName("Major") val major: String? = null
    @SerializedName("StartDate") val startDate: String? = null
    @SerializedName("StartDateFormat") val startDateFormat: String? = null
    @SerializedName("EndDate") val endDate: String? = null
    @SerializedName("EndDateFormat") val endDateFormat: String? = null
    @SerializedName("CertificateNumber") val certificateNumber: String? = null
    @SerializedName("CertificateImg") val certificateImg: String? = null


}

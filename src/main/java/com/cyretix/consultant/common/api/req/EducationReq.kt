/*
 * Holds one education record for an expert as a request body; Gson writes each property under the
 * PascalCase key given in its SerializedName, and every field starts as null until a caller sets
 * it.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class EducationReq {
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("SchoolName") var schoolName: String? = null
    @SerializedName("TopEducationType") var topEducationType: String? = null
    @SerializedName("Major") var major: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
}

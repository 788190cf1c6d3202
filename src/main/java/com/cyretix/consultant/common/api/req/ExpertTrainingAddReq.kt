/*
 * Request body for one training course an expert took, with its course name, certificate image and
 * dates.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ExpertTrainingAddReq {
    @SerializedName("Id") var id : String ?= null
    @SerializedName("ExpertId") var expertId: String? = null
    /**
     * The start and end dates are plain strings, and no format is checked here.
     */
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("CourseName") var courseName: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
}

/*
 * Request body for an expert's qualification certificate, carrying its type, number, image and
 * start date; every field is nullable and starts as null.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class QulificationAddReq {
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("CertType") var certType: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("StartDate") var startDate: String? = null
}

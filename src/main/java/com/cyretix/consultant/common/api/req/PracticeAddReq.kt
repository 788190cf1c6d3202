/*
 * Request body for an expert's practice certificate, holding its post certificate type, name,
 * image and a nullable id.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class PracticeAddReq {
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("PostCertType") var postCertType: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
    @SerializedName("Id") var id: String? = null
}

/*
 * Carries the review states of an expert's identity and certificate, plus the expert id, as Gson
 * reads them from the named JSON keys.
 */
package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName

class VerifyStatusBean() {

    @SerializedName("IdentityReviewedState") var identityReviewedState: String? = null
    @SerializedName("CertificateReviewedState") var certificateReviewedState: String? = null
    @SerializedName("ExpertId") var expertId: String? = null
}

/*
 * Request body that saves one expert's identity document: its type, number, images and validity
 * dates.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class SaveIdentityReq {
    @SerializedName("ExpertId") var expertId : String? = null
    @SerializedName("IDCardType") var idCardType: String? = null
    @SerializedName("CertificateImg") var certificateImg: String? = null
    @SerializedName("CertificateNumber") var certificateNumber: String? = null
    @SerializedName("OtherCertificateImg") var otherCertificateImg: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    /**
     * The type is nullable, but the field starts as false, so it stays false unless a caller sets
     * it to true or null.
     */
    @SerializedName("IsLong") var isLong: Boolean? = false
}

package com.cyretix.consultant.common.api.req

class SaveIdentityReq {
    var ExpertId : String? = null
    var IDCardType: String? = null
    var CertificateImg: String? = null
    var CertificateNumber: String? = null
    var OtherCertificateImg: String? = null
    var StartDate: String? = null
    var EndDate: String? = null
    /**
     * This is nullable but starts as false, so an unset value is false rather than null.
     */
    var IsLong: Boolean? = false
}

package com.cyretix.consultant.common.api.req

class QulificationAddReq {
    var ExpertId: String? = null
    var CertType: String? = null
    var CertificateImg: String? = null
    var CertificateNumber: String? = null
    /**
     * Only a start date is carried; this class has no end date field.
     */
    var StartDate: String? = null
}

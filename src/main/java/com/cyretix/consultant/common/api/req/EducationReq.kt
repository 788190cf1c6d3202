package com.cyretix.consultant.common.api.req

/**
 * All fields start as null. An unset field stays null rather than becoming an empty string.
 */
class EducationReq {
    var ExpertId: String? = null
    var SchoolName: String? = null
    var TopEducationType: String? = null
    var Major: String? = null
    var StartDate: String? = null
    var EndDate: String? = null
    var CertificateNumber: String? = null
    var CertificateImg: String? = null
}

package com.cyretix.consultant.common.api.req

/**
 * All fields, Id included, start as null, and this class never checks them.
 */
class PracticeAddReq {
    var ExpertId: String? = null
    var PostCertType: String? = null
    var Name: String? = null
    var CertificateImg: String? = null
    var Id: String? = null
}

package com.cyretix.consultant.mine.bean

/**
 * All three fields stay null until they are assigned.
 */
class VerifyStatusBean() {

    var IdentityReviewedState: String? = null
    var CertificateReviewedState: String? = null
    var ExpertId: String? = null
}

package com.cyretix.consultant.common.api.req

class ExpertTrainingAddReq {
    /**
     * Every field, Id included, starts as null and may be left unset.
     */
    var Id : String ?= null
    var ExpertId: String? = null
    var StartDate: String? = null
    var EndDate: String? = null
    var CourseName: String? = null
    var CertificateImg: String? = null
}

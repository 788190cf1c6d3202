package com.cyretix.consultant.common.bean

/**
 * Every property is a val starting at null, so Kotlin callers can only read them.
 */
class EducationDataBean {
    val Id: String? = null
    val ExpertId: String? = null
    val SchoolName: String? = null
    val TopEducationType: String? = null
    val TopEducationTypeName: String? = null
    val Major: String? = null
    val StartDate: String? = null
    val StartDateFormat: String? = null
    val EndDate: String? = null
    val EndDateFormat: String? = null
    val CertificateNumber: String? = null
    val CertificateImg: String? = null


}

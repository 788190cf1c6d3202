package com.cyretix.consultant.common.api.req

class ExpertReportReq {
    var UserId: String?= null
    /**
     * This is null by default. Null and an empty list are distinct values.
     */
    var FileList: List<String>? = null
    var Description: String? = null
}

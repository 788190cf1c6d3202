package com.cyretix.consultant.common.api.req

/**
 * Both ids start as null and are set independently of each other.
 */
class ExpertConsultCategoryItemReq {
    var ConsultCagegoryId: String? = null
    var ConsultSubCategoryId: String? = null
}

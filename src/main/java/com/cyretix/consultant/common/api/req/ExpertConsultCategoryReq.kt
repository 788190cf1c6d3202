package com.cyretix.consultant.common.api.req

class ExpertConsultCategoryReq {
    var ExpertId : String? = null
    /**
     * This is null by default, which is distinct from an empty category list.
     */
    var ExpertConsultCategoryList : List<ExpertConsultCategoryItemReq> ?= null
}

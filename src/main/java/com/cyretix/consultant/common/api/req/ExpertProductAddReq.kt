package com.cyretix.consultant.common.api.req

class ExpertProductAddReq {
    var Id: String? = null
    var ConsultCategoryId: String? = null
    var CompanyId: String? = null
    /**
     * IsEap and IsPublish are non-null and default to false when not set.
     */
    var IsEap :Boolean = false
    var ConsultSubCategoryId: String? = null
    var ConsultTypeList : List<String> ?= null
    var ExpertId: String? = null
    var Name: String? = null
    /**
     * Price is carried as text, so no numeric parsing or rounding happens here.
     */
    var Price: String? = null
    var IsPublish : Boolean = false
    var Description: String? = null
    var CouponList: List<String>? = null
}

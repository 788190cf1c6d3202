package com.cyretix.consultant.common.api.req

class SingleExperProductReq {
    var ExpertId: String?= null
    /**
     * ProductType is a nullable Int. It stays null until a type is set.
     */
    var ProductType: Int?= null
    var ConsultTypeList: List<String>? = null
    var Price : String?= null
    var Description : String ?= null
    var IsPublish: Boolean?= null
}

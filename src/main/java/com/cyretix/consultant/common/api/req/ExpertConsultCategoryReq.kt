/*
 * Request body that assigns an expert a list of category and subcategory id pairs, each pair an
 * ExpertConsultCategoryItemReq.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ExpertConsultCategoryReq {
    @SerializedName("ExpertId") var expertId : String? = null
    @SerializedName("ExpertConsultCategoryList") var expertConsultCategoryList : List<ExpertConsultCategoryItemReq> ?= null
}

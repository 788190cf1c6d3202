/*
 * One pair of category and subcategory ids, used as an element of the list in
 * ExpertConsultCategoryReq.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ExpertConsultCategoryItemReq {
    @SerializedName("ConsultCagegoryId") var consultCagegoryId: String? = null
    @SerializedName("ConsultSubCategoryId") var consultSubCategoryId: String? = null
}

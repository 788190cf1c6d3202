/*
 * Request body for an expert's consulting product, carrying its category and subcategory, consult
 * types, price, coupons and publish state.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ExpertProductAddReq {
    @SerializedName("Id") var id: String? = null
    @SerializedName("ConsultCategoryId") var consultCategoryId: String? = null
    @SerializedName("CompanyId") var companyId: String? = null
    /**
     * isEap and isPublish are non-null Booleans defaulting to false, unlike the nullable fields
     * around them, so every request carries a value for both even when the caller never touches
     * them.
     */
    @SerializedName("IsEap") var isEap :Boolean = false
    @SerializedName("ConsultSubCategoryId") var consultSubCategoryId: String? = null
    @SerializedName("ConsultTypeList") var consultTypeList : List<String> ?= null
    @SerializedName("ExpertId") var expertId: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Price") var price: String? = null
    @SerializedName("IsPublish") var isPublish : Boolean = false
    @SerializedName("Description") var description: String? = null
    @SerializedName("CouponList") var couponList: List<String>? = null
}

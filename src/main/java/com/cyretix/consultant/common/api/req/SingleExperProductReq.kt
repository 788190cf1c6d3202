/*
 * Request body for an expert's product, giving its product type, consult types, price, description
 * and publish flag.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class SingleExperProductReq {
    @SerializedName("ExpertId") var expertId: String?= null
    /**
     * Every field here, productType and isPublish included, is nullable and starts as null.
     */
    @SerializedName("ProductType") var productType: Int?= null
    @SerializedName("ConsultTypeList") var consultTypeList: List<String>? = null
    @SerializedName("Price") var price : String?= null
    @SerializedName("Description") var description : String ?= null
    @SerializedName("IsPublish") var isPublish: Boolean?= null
}

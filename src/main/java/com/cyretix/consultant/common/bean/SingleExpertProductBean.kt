/*
 * Gives a read-only view of one expert's product as decoded from JSON. Every setter is private, so
 * Gson fills the fields by reflection and other code can only read them. It shares most keys with
 * ProductItemBean. It lacks the company fields and adds product type, sale count and start-of-sale
 * values. Unlike that class, it is not Parcelable.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class SingleExpertProductBean {

    @SerializedName("ConsultCategoryId") var consultCategoryId: String? = null
        private set
    @SerializedName("ConsultCategoryName") var consultCategoryName: String? = null
        private set
    @SerializedName("ConsultSubCategoryId") var consultSubCategoryId: String? = null
        private set
    @SerializedName("ConsultSubCategoryName") var consultSubCategoryName: String? = null
        private set
    @SerializedName("ConsultTypeList") var consultTypeList: List<String>? = null
        private set
    @SerializedName("ConsultTypeNameList") var consultTypeNameList: List<String>? = null
        private set
    @SerializedName("Description") var description: String? = null
        private set
    @SerializedName("ExpertId") var expertId: String? = null
        private set
    @SerializedName("Id") var id: String? = null
        private set
    /**
     * Boolean? rather than Boolean, so an absent IsPublish key stays null instead of becoming
     * false.
     */
    @SerializedName("IsPublish") var isPublish: Boolean? = null
        private set
    @SerializedName("IsPublishName") var isPublishName: String? = null
        private set
    @SerializedName("Name") var name: String? = null
        private set
    @SerializedName("Price") var price: String? = null
        private set
    @SerializedName("ProductType") var productType: String? = null
        private set
    @SerializedName("ProductTypeName") var productTypeName: String? = null
        private set
    /**
     * Counts arrive as strings. SaleCountConvert is a second string form supplied alongside
     * SaleCount.
     */
    @SerializedName("SaleCount") var saleCount: String? = null
        private set
    @SerializedName("SaleCountConvert") var saleCountConvert: String? = null
        private set
    @SerializedName("StartSaleNumber") var startSaleNumber: String? = null
        private set
    @SerializedName("StartSaleTimeLength") var startSaleTimeLength: String? = null
        private set
}

package com.cyretix.consultant.common.bean

/**
 * Every property has a private setter, so outside code can read but not assign them. Nothing in
 * this class assigns them.
 */
class SingleExpertProductBean {

    var ConsultCategoryId: String? = null
        private set
    var ConsultCategoryName: String? = null
        private set
    var ConsultSubCategoryId: String? = null
        private set
    var ConsultSubCategoryName: String? = null
        private set
    var ConsultTypeList: List<String>? = null
        private set
    var ConsultTypeNameList: List<String>? = null
        private set
    var Description: String? = null
        private set
    var ExpertId: String? = null
        private set
    var Id: String? = null
        private set
    /**
     * Nullable here, unlike the false default in ProductItemBean, so null stays distinct from
     * false.
     */
    var IsPublish: Boolean? = null
        private set
    var IsPublishName: String? = null
        private set
    var Name: String? = null
        private set
    var Price: String? = null
        private set
    var ProductType: String? = null
        private set
    var ProductTypeName: String? = null
        private set
    var SaleCount: String? = null
        private set
    var SaleCountConvert: String? = null
        private set
    var StartSaleNumber: String? = null
        private set
    var StartSaleTimeLength: String? = null
        private set
}

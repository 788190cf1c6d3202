package com.cyretix.consultant.common.bean

/**
 * Dates are nullable Long values, and Amount is kept as text.
 */
class IncomeBean {
    var Id: String? = null
    var Amount: String? = null
    var Type: String? = null
    var UserId: String? = null
    var CreatedDate: Long? = null
    var UpdatedDate: Long? = null
    var ItemId: String? = null
    var TypeText: String? = null
}

package com.cyretix.consultant.common.bean

import java.io.Serializable

/**
 * Serializable so it can be passed in an Intent or Bundle. CreatedDate and UpdatedDate are
 * nullable Longs.
 */
class CashRecordBean : Serializable {
    var Amount: String? = null
    var Bank: String? = null
    var BankNo: String? = null
    var CreatedDate: Long? = null
    var Id: String? = null
    var Name: String? = null
    var Phone: String? = null
    var Reason: String? = null
    var Status: String? = null
    var StatusText: String? = null
    var UpdatedDate: Long? = null
    var UserId: String? = null
}

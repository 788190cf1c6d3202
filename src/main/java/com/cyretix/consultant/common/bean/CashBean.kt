package com.cyretix.consultant.common.bean

/**
 * Amount is kept as a String, not a number, like every other field.
 */
class CashBean {

    /**
     * 金额
     */
    var Amount: String? = null

    /**
     * 银行名称
     */
    var Bank: String? = null

    /**
     * 银行卡号
     */
    var BankNo: String? = null

    /**
     * 姓名
     */
    var Name: String? = null

    /**
     * 联系方式
     */
    var Phone: String? = null
}

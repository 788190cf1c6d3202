/*
 * Gson model pairing an amount with bank details and contact data. Every field is a nullable
 * string, so the amount arrives as text and must be parsed before any arithmetic.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class CashBean {

    /**
     * 金额
     */
    @SerializedName("Amount") var amount: String? = null

    /**
     * 银行名称
     */
    @SerializedName("Bank") var bank: String? = null

    /**
     * 银行卡号
     */
    @SerializedName("BankNo") var bankNo: String? = null

    /**
     * 姓名
     */
    @SerializedName("Name") var name: String? = null

    /**
     * 联系方式
     */
    @SerializedName("Phone") var phone: String? = null
}

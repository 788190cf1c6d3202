package com.cyretix.consultant.common.bean

/**
 * Both fields are read-only and start null.
 */
class PrivatePhoneInfoBean {
    /**
     * 自己手机号
     */
    val OwnPhoneNumber: String? = null
    /**
     * 虚拟号码
     */
    val PhoneNumber: String? = null
}

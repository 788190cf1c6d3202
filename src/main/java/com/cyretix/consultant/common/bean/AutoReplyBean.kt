package com.cyretix.consultant.common.bean

/**
 * Fields are read-only and start null. IsEnable may be null as well as false.
 */
class AutoReplyBean {

    /**
     * 标题
     */
    val Description: String? = null

    /**
     * 自动回复Id
     */
    val Id: String? = null

    /**
     * 是否启用
     */
    val IsEnable: Boolean? = null
}

/*
 * Gson model of one auto-reply entry; isEnable is nullable, so a missing key stays null rather
 * than false.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class AutoReplyBean {

    /**
     * 标题
     */
    @SerializedName("Description") val description: String? = null

    /**
     * 自动回复Id
     */
    @SerializedName("Id") val id: String? = null

    /**
     * 是否启用
     */
    @SerializedName("IsEnable") val isEnable: Boolean? = null
}

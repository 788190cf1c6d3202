/*
 * Gson model of one option with a name and a value; isChecked has no SerializedName and starts
 * false.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class CommonTypeItemBean {

    /**
     * 枚举名称
     */
    @SerializedName("ItemName") val itemName: String? = null

    /**
     * 枚举值
     */
    @SerializedName("ItemValue") val itemValue: String? = null

    /**
     * 是否选中
     */
    var isChecked: Boolean = false

    /**
     * Prints as itemName, or empty when it is null.
     */
    override fun toString(): String {
        return itemName ?: ""
    }
}

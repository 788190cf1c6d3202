package com.cyretix.consultant.common.bean

class CommonTypeItemBean {

    /**
     * 枚举名称
     */
    val ItemName: String? = null

    /**
     * 枚举值
     */
    val ItemValue: String? = null

    /**
     * 是否选中
     */
    var isChecked: Boolean = false

    /**
     * isChecked is the only mutable field. Text shows ItemName, or empty when it is null.
     */
    override fun toString(): String {
        return ItemName ?: ""
    }
}

package com.cyretix.consultant.common.bean

class AreaAddressItemBean {
    val AreaCode: String? = null
    val Id: String? = null
    val Name: String? = null
    val ParentCode: String? = null

    /**
     * Returns Name, or an empty string when Name is null, so text never shows "null".
     */
    override fun toString(): String {
        return Name?:""
    }
}

package com.cyretix.consultant.common.bean

class ArticleCategoryItemBean {
    var Id: String? = null
    var Name: String? = null
    var Alias: String? = null

    /**
     * Returns Name, or an empty string when Name is null, so text never shows "null".
     */
    override fun toString(): String {
        return Name ?: ""
    }
}

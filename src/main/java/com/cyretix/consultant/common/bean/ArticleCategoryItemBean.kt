/*
 * Gson model of an article category: id, name and alias.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ArticleCategoryItemBean {
    @SerializedName("Id") var id: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Alias") var alias: String? = null

    /**
     * Shows as name, or empty if null.
     */
    override fun toString(): String {
        return name ?: ""
    }
}

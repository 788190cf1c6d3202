/*
 * Gson model of one area, with its code and parent code.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class AreaAddressItemBean {
    @SerializedName("AreaCode") val areaCode: String? = null
    @SerializedName("Id") val id: String? = null
    @SerializedName("Name") val name: String? = null
    @SerializedName("ParentCode") val parentCode: String? = null

    /**
     * Prints as name, or empty when name is null.
     */
    override fun toString(): String {
        return name?:""
    }
}

/*
 * Holds the single Url string from a JSON response.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class FileUpBean {

    @SerializedName("Url") val url: String? = null
}

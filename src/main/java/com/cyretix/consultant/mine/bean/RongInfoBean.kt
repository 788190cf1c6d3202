/*
 * Gson model holding an app key and token from AppKey and Token.
 */
package com.cyretix.consultant.mine.bean

import com.google.gson.annotations.SerializedName

class RongInfoBean {
    @SerializedName("AppKey") var appKey: String? = null
    @SerializedName("Token") var token: String? = null
}

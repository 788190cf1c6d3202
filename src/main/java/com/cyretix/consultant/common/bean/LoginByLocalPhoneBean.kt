/*
 * Gson request body for local-phone login: an access token, a fixed app id and secret, and a
 * workbench flag.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class LoginByLocalPhoneBean {

    @SerializedName("AccessToken")
    var accessToken: String ?= null

    @SerializedName("AppId")
    var appId: String = "mobile_android"
    @SerializedName("AppSecret")
    var appSecret: String = "YOUR_APP_SECRET"

    @SerializedName("isWorkbench")
    var isWorkbench : Boolean = false
}

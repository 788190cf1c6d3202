/*
 * Holds token values and a RongCloud app key, which only Gson writes because every setter is
 * private.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class TokenBean {

    @SerializedName("RongCloudAppKey") var rongCloudAppKey: String? = null
        private set
    @SerializedName("RongCloudToken") var rongCloudToken: String? = null
        private set
    /**
     * These fields have no SerializedName, so the JSON keys must match the snake_case names
     * exactly.
     */
    var access_token: String? = null
        private set
    var expires_in: String? = null
        private set
    var id_token: String? = null
        private set
    var refresh_token: String? = null
        private set
    var scope: String? = null
        private set
    var token_type: String? = null
        private set
}

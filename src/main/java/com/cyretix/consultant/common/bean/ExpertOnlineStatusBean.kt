/*
 * Three online flags of an expert from JSON, each false when its key is missing.
 */
package com.cyretix.consultant.common.bean

import com.google.gson.annotations.SerializedName

class ExpertOnlineStatusBean {

    @SerializedName("ConsultOnline") val consultOnline: Boolean = false
    @SerializedName("ImmediatelyOnline") val immediatelyOnline:Boolean = false
    @SerializedName("ListenOnline") val listenOnline:Boolean = false
}

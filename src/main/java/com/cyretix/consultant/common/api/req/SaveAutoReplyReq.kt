/*
 * Request body that switches the auto reply on or off and sets its text.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class SaveAutoReplyReq {
    @SerializedName("IsEnable") var isEnable: Boolean?= null
    @SerializedName("Description") var description: String?= null
}

/*
 * Request body that reports a user with a free-text description and a list of file strings.
 */
package com.cyretix.consultant.common.api.req

import com.google.gson.annotations.SerializedName

class ExpertReportReq {
    @SerializedName("UserId") var userId: String?= null
    @SerializedName("FileList") var fileList: List<String>? = null
    @SerializedName("Description") var description: String? = null
}

package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * Holds one string, read or written by Gson under the JSON key Tips.
 */
data class CloseReportForm(
        @SerializedName("Tips")val tips:String
)

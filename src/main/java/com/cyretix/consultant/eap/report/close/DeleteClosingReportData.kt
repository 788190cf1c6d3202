package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * Wraps one closing report id for Gson under the JSON key EapClosingReportId.
 */
data class DeleteClosingReportData(
        @SerializedName("EapClosingReportId") val eapClosingReportId: String
)

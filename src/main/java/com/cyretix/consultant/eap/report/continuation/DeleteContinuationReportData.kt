/*
 * Holds one continuation report id, which Gson writes under the name EapContinuationReportId.
 */
package com.cyretix.consultant.eap.report.continuation

import com.google.gson.annotations.SerializedName

data class DeleteContinuationReportData(
    @SerializedName("EapContinuationReportId")
    val eapContinuationReportId: String
)

package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * Ids, names and dates are read-only; only the var text fields are edited, and each defaults to an
 * empty string.
 */
data class CloseReportInfo(
        @SerializedName("ExpertId") val ExpertId: String,
        @SerializedName("CompanyId") val CompanyId: String,
        @SerializedName("OrderId") val OrderId: String,
        @SerializedName("CompanyName") val CompanyName: String,
        @SerializedName("UserId") val UserId: String,
        @SerializedName("ConsultName") val ConsultName: String,
        @SerializedName("FirstConsultAsk") var FirstConsultAsk: String = "",
        @SerializedName("ExpertAssessment") var ExpertAssessment: String = "",
        @SerializedName("ExpertSolution") var ExpertSolution: String = "",
        @SerializedName("ConsultAssessment") var ConsultAssessment: String = "",
        @SerializedName("Note") var Note: String = "",
        @SerializedName("LastModifiedDate") val LastModifiedDate: String
)

package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * Full detail of one closing report, mapped by Gson to capitalized JSON keys. The ids, names and
 * lastModifiedDate are read-only. The five text fields are var, so they can be changed in place,
 * and they default to empty strings when built in Kotlin.
 */
data class CloseReportInfo(
        @SerializedName("ExpertId") val expertId: String,
        @SerializedName("CompanyId") val companyId: String,
        @SerializedName("OrderId") val orderId: String,
        @SerializedName("CompanyName") val companyName: String,
        @SerializedName("UserId") val userId: String,
        @SerializedName("ConsultName") val consultName: String,
        @SerializedName("FirstConsultAsk") var firstConsultAsk: String = "",
        @SerializedName("ExpertAssessment") var expertAssessment: String = "",
        @SerializedName("ExpertSolution") var expertSolution: String = "",
        @SerializedName("ConsultAssessment") var consultAssessment: String = "",
        @SerializedName("Note") var note: String = "",
        @SerializedName("LastModifiedDate") val lastModifiedDate: String
)

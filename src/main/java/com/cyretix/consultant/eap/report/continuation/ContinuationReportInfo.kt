package com.cyretix.consultant.eap.report.continuation

import com.google.gson.annotations.SerializedName

/**
 * 继续服务报告
 */
data class ContinuationReportInfo(
    @SerializedName("ExpertId")
    var expertId: String = "",
    @SerializedName("OrderId")
    var orderId: String = "",
    @SerializedName("CompanyName")
    var companyName: String = "",
    @SerializedName("CompanyId")
    var companyId: String = "",
    @SerializedName("UserId")
    var userId: String = "",
    @SerializedName("ConsultName")
    var consultName: String = "",
    @SerializedName("CurrentConsultSummary")
    var currentConsultSummary: String = "",
    @SerializedName("ContinuationConsultReason")
    var continuationConsultReason: String = "",
    @SerializedName("NextConsultPlan")
    var nextConsultPlan: String = "",
    @SerializedName("EscortAdvice")
    var escortAdvice: String = "",
    @SerializedName("Note")
    var note: String = "",
    @SerializedName("LastModifiedDate")
    var lastModifiedDate: String = ""
)

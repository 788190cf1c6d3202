package com.cyretix.consultant.eap.report.continuation

import com.google.gson.annotations.SerializedName

/**
 * 继续服务报告
 */
data class ContinuationReportInfo(
    @SerializedName("ExpertId")
    var ExpertId: String = "",
    @SerializedName("OrderId")
    var OrderId: String = "",
    @SerializedName("CompanyName")
    var CompanyName: String = "",
    @SerializedName("CompanyId")
    var CompanyId: String = "",
    @SerializedName("UserId")
    var UserId: String = "",
    @SerializedName("ConsultName")
    var ConsultName: String = "",
    @SerializedName("CurrentConsultSummary")
    var CurrentConsultSummary: String = "",
    @SerializedName("ContinuationConsultReason")
    var ContinuationConsultReason: String = "",
    @SerializedName("NextConsultPlan")
    var NextConsultPlan: String = "",
    @SerializedName("EscortAdvice")
    var EscortAdvice: String = "",
    @SerializedName("Note")
    var Note: String = "",
    @SerializedName("LastModifiedDate")
    var LastModifiedDate: String = ""
)

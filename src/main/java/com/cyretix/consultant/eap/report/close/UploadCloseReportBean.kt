package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * 首次咨询请求	string
专家评估和解决方案 string
咨询过程和咨询效果评估 string
备注	string
 */
data class UploadCloseReportBean(
    @SerializedName("Id")
    var id: String = "",
    @SerializedName("CompanyId")
    var companyId: String = "",
    @SerializedName("OrderId")
    var orderId: String = "",
    @SerializedName("FirstConsultAsk")
    var firstConsultAsk: String = "",
    @SerializedName("ExpertAssessment")
    var expertAssessment: String = "",
    @SerializedName("ExpertSolution")
    var expertSolution: String = "",
    @SerializedName("ConsultAssessment")
    var consultAssessment: String = "",
    @SerializedName("Note")
    var note: String = ""
)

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
    var Id: String = "",
    @SerializedName("CompanyId")
    var CompanyId: String = "",
    @SerializedName("OrderId")
    var OrderId: String = "",
    @SerializedName("FirstConsultAsk")
    var FirstConsultAsk: String = "",
    @SerializedName("ExpertAssessment")
    var ExpertAssessment: String = "",
    @SerializedName("ExpertSolution")
    var ExpertSolution: String = "",
    @SerializedName("ConsultAssessment")
    var ConsultAssessment: String = "",
    @SerializedName("Note")
    var Note: String = ""
)

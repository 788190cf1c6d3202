package com.cyretix.consultant.eap.report.continuation

import com.google.gson.annotations.SerializedName

/**
 * 继续服务报告
 * @param Id ID
 * @param CompanyName 公司名称
 * @param ReportTitle 报告标题
 * @param ReportDate 报告日期
 */
data class ContinuationReportData(
    @SerializedName("Id")
    val id: String,
    @SerializedName("CompanyName")
    val companyName: String,
    @SerializedName("ReportTitle")
    val reportTitle: String,
    @SerializedName("ConsultName")
    val consultName: String,
    @SerializedName("ReportDate")
    val reportDate: String
)

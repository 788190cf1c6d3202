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
    val Id: String,
    @SerializedName("CompanyName")
    val CompanyName: String,
    @SerializedName("ReportTitle")
    val ReportTitle: String,
    @SerializedName("ConsultName")
    val ConsultName: String,
    @SerializedName("ReportDate")
    val ReportDate: String
)

/*
 * Holds a continuation report for upload, with Gson writing each property under its PascalCase
 * key, for example companyId as "CompanyId".
 */
package com.cyretix.consultant.eap.report.continuation

import com.google.gson.annotations.SerializedName

/**
 * Every field is a mutable String that defaults to empty, so an instance can be built with no
 * arguments and filled in before it goes to saveEapContinuationReport.
 */
data class UploadContinuationReportBean(

    @SerializedName("Id")
    var id: String = "",

    /** 公司 ID */
    @SerializedName("CompanyId")
    var companyId: String = "",

    /** 订单 ID */
    @SerializedName("OrderId")
    var orderId: String = "",

    /** 当前轮次咨询总结 */
    @SerializedName("CurrentConsultSummary")
    var currentConsultSummary: String = "",

    /** 进入续访原因 */
    @SerializedName("ContinuationConsultReason")
    var continuationConsultReason: String = "",

    /** 下次咨询计划 */
    @SerializedName("NextConsultPlan")
    var nextConsultPlan: String = "",

    /** 陪护建议 */
    @SerializedName("EscortAdvice")
    var escortAdvice: String = "",

    /** 备注 */
    @SerializedName("Note")
    var note: String = ""


)

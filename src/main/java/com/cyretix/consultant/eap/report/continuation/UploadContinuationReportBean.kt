package com.cyretix.consultant.eap.report.continuation

import com.google.gson.annotations.SerializedName

/**
 * Gson request body. Keys come from SerializedName, so renaming a property leaves the JSON
 * unchanged. Fields are non-null with empty-string defaults, so every key is always written.
 */
data class UploadContinuationReportBean(

    @SerializedName("Id")
    var Id: String = "",

    /** 公司 ID */
    @SerializedName("CompanyId")
    var CompanyId: String = "",

    /** 订单 ID */
    @SerializedName("OrderId")
    var OrderId: String = "",

    /** 当前轮次咨询总结 */
    @SerializedName("CurrentConsultSummary")
    var CurrentConsultSummary: String = "",

    /** 进入续访原因 */
    @SerializedName("ContinuationConsultReason")
    var ContinuationConsultReason: String = "",

    /** 下次咨询计划 */
    @SerializedName("NextConsultPlan")
    var NextConsultPlan: String = "",

    /** 陪护建议 */
    @SerializedName("EscortAdvice")
    var EscortAdvice: String = "",

    /** 备注 */
    @SerializedName("Note")
    var Note: String = ""


)

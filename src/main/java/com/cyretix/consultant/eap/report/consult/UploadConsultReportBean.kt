package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

/**
 * 咨询报告
 */
data class UploadConsultReportBean(
        @SerializedName("OrderId")
        var orderId:/*订单ID*/String = "",
        @SerializedName("ConsultAsk")
        var consultAsk:/*问题描述*/String = "",

        @SerializedName("PsychologicalReason")
        var psychologicalReason:/*心理问题原因*/List<String> = emptyList(),
        @SerializedName("PsychologicalReasonDetails")
        var psychologicalReasonDetails:/*心理问题原因说明*/String = "",

        @SerializedName("PsychologicalLevel")
        var psychologicalLevel:/*心理问题等级*/String = "",

        @SerializedName("PsychologicalSymptoms")
        var psychologicalSymptoms:/*心理症状*/List<String> = emptyList(),
        @SerializedName("PsychologicalSymptomsDetails")
        var psychologicalSymptomsDetails:/*心理症状说明*/String = "",


        @SerializedName("IsDiagnosedMedicated")
        var isDiagnosedMedicated:/*是否做出诊断/用药*/String = "",
        @SerializedName("SuicideRiskLevel")
        var suicideRiskLevel:/*自杀风险等级*/String = "",
        @SerializedName("EscortAdvice")
        var escortAdvice:/*陪护建议*/String = "",

        @SerializedName("ConsultProcess")
        var consultProcess:/*咨询过程*/String = "",
        @SerializedName("ExpertThinking")
        var expertThinking:/*专家思路*/String = "",
        @SerializedName("ConsultGoals")
        var consultGoals:/*咨询目标*/String = "",
        @SerializedName("ConsultProgram")
        var consultProgram:/*咨询方案*/String = "",
        @SerializedName("ConsultState")
        var consultState:/*咨询状态*/String = "",
        @SerializedName("Note")
        var note:/*备注*/String = ""

)

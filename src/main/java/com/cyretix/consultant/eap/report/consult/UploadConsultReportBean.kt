package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

/**
 * 咨询报告
 */
data class UploadConsultReportBean(
        @SerializedName("OrderId")
        var OrderId:/*订单ID*/String = "",
        @SerializedName("ConsultAsk")
        var ConsultAsk:/*问题描述*/String = "",

        @SerializedName("PsychologicalReason")
        var PsychologicalReason:/*心理问题原因*/List<String> = emptyList(),
        @SerializedName("PsychologicalReasonDetails")
        var PsychologicalReasonDetails:/*心理问题原因说明*/String = "",

        @SerializedName("PsychologicalLevel")
        var PsychologicalLevel:/*心理问题等级*/String = "",

        @SerializedName("PsychologicalSymptoms")
        var PsychologicalSymptoms:/*心理症状*/List<String> = emptyList(),
        @SerializedName("PsychologicalSymptomsDetails")
        var PsychologicalSymptomsDetails:/*心理症状说明*/String = "",


        @SerializedName("IsDiagnosedMedicated")
        var IsDiagnosedMedicated:/*是否做出诊断/用药*/String = "",
        @SerializedName("SuicideRiskLevel")
        var SuicideRiskLevel:/*自杀风险等级*/String = "",
        @SerializedName("EscortAdvice")
        var EscortAdvice:/*陪护建议*/String = "",

        @SerializedName("ConsultProcess")
        var ConsultProcess:/*咨询过程*/String = "",
        @SerializedName("ExpertThinking")
        var ExpertThinking:/*专家思路*/String = "",
        @SerializedName("ConsultGoals")
        var ConsultGoals:/*咨询目标*/String = "",
        @SerializedName("ConsultProgram")
        var ConsultProgram:/*咨询方案*/String = "",
        @SerializedName("ConsultState")
        var ConsultState:/*咨询状态*/String = "",
        @SerializedName("Note")
        var Note:/*备注*/String = ""

)

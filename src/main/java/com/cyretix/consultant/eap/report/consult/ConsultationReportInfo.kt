/*
 * Holds one consultation report as read from JSON through Gson, mapping each capitalized key to a
 * Kotlin property. Most fields are free text or display names, and the two name lists hold the
 * chosen psychological reasons and symptoms.
 */
package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

/**
 * The two name lists have no default, so any code that builds this class must pass both. Without a
 * no-arg constructor, Gson creates instances without running the constructor, so the empty-string
 * defaults are not applied when a key is missing from the JSON.
 */
data class ConsultationReportInfo(
        @SerializedName("OrderId")
        val orderId:String="",
        @SerializedName("UserId")
        val userId:String="",
        @SerializedName("ConsultAsk")
        val consultAsk:String="",
        @SerializedName("PsychologicalLevelName")
        val psychologicalLevelName:String="",
        @SerializedName("ExpertThinking")
        val expertThinking:String="",
        @SerializedName("ConsultGoals")
        val consultGoals:String="",
        @SerializedName("ConsultProgram")
        val consultProgram:String="",
        @SerializedName("Note")
        val note:String="",
        @SerializedName("ConsultName")
        val consultName:String="",
        @SerializedName("PsychologicalReasonNameList")
        val psychologicalReasonNameList:List<String>,
        @SerializedName("PsychologicalReasonDetails")
        val psychologicalReasonDetails:String="",
        @SerializedName("PsychologicalSymptomsNameList")
        val psychologicalSymptomsNameList:List<String>,
        @SerializedName("PsychologicalSymptomsDetails")
        val psychologicalSymptomsDetails:String="",
        @SerializedName("IsDiagnosedMedicated")
        val isDiagnosedMedicated:String="",
        @SerializedName("SuicideRiskLevelName")
        val suicideRiskLevelName:String="",
        @SerializedName("EscortAdvice")
        val escortAdvice:String="",
        @SerializedName("ConsultProcess")
        val consultProcess:String="",
        @SerializedName("ConsultStateName")
        val consultStateName:String=""
)

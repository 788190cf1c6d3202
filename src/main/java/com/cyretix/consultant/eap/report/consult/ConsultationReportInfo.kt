package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

/**
 * Two list parameters have no defaults, so there is no no-arg constructor. Gson then creates
 * instances without running the constructor, so a key missing from the JSON leaves its field null
 * despite the non-null type and the empty-string defaults.
 */
data class ConsultationReportInfo(
        @SerializedName("OrderId")
        val OrderId:String="",
        @SerializedName("UserId")
        val UserId:String="",
        @SerializedName("ConsultAsk")
        val ConsultAsk:String="",
        @SerializedName("PsychologicalLevelName")
        val PsychologicalLevelName:String="",
        @SerializedName("ExpertThinking")
        val ExpertThinking:String="",
        @SerializedName("ConsultGoals")
        val ConsultGoals:String="",
        @SerializedName("ConsultProgram")
        val ConsultProgram:String="",
        @SerializedName("Note")
        val Note:String="",
        @SerializedName("ConsultName")
        val ConsultName:String="",
        @SerializedName("PsychologicalReasonNameList")
        val PsychologicalReasonNameList:List<String>,
        @SerializedName("PsychologicalReasonDetails")
        val PsychologicalReasonDetails:String="",
        @SerializedName("PsychologicalSymptomsNameList")
        val PsychologicalSymptomsNameList:List<String>,
        @SerializedName("PsychologicalSymptomsDetails")
        val PsychologicalSymptomsDetails:String="",
        @SerializedName("IsDiagnosedMedicated")
        val IsDiagnosedMedicated:String="",
        @SerializedName("SuicideRiskLevelName")
        val SuicideRiskLevelName:String="",
        @SerializedName("EscortAdvice")
        val EscortAdvice:String="",
        @SerializedName("ConsultProcess")
        val ConsultProcess:String="",
        @SerializedName("ConsultStateName")
        val ConsultStateName:String=""
)

package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

/**
 * Each list holds the ValueLabel options for one report field, keyed by the exact JSON names.
 */
data class ConsultationReportForm(
        @SerializedName("Tips")
        val Tips: String,
        @SerializedName("PsychologicalLevel")
        val PsychologicalLevel: List<ValueLabel>,
        @SerializedName("SuicideRiskLevel")
        val SuicideRiskLevel: List<ValueLabel>,
        @SerializedName("PsychologicalSymptoms")
        val PsychologicalSymptoms: List<ValueLabel>,
        @SerializedName("PsychologicalReason")
        val PsychologicalReason: List<ValueLabel>,
        @SerializedName("ConsultState")
        val ConsultState: List<ValueLabel>
)

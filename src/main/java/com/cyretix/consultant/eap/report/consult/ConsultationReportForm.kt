/*
 * Holds a tips string and the option lists for a consultation report form, each a list of
 * ValueLabel, which Gson maps from the JSON keys named in the annotations.
 */
package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

data class ConsultationReportForm(
        @SerializedName("Tips")
        val tips: String,
        @SerializedName("PsychologicalLevel")
        val psychologicalLevel: List<ValueLabel>,
        @SerializedName("SuicideRiskLevel")
        val suicideRiskLevel: List<ValueLabel>,
        @SerializedName("PsychologicalSymptoms")
        val psychologicalSymptoms: List<ValueLabel>,
        @SerializedName("PsychologicalReason")
        val psychologicalReason: List<ValueLabel>,
        @SerializedName("ConsultState")
        val consultState: List<ValueLabel>
)

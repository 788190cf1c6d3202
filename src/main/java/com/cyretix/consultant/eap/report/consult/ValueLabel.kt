/*
 * Holds one value and label pair, read from the JSON keys "Value" and "Label".
 */
package com.cyretix.consultant.eap.report.consult

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to empty strings when constructed without arguments.
 */
data class ValueLabel (
        @SerializedName("Value")
        val value: String = "",
        @SerializedName("Label")
        val label: String = ""
)

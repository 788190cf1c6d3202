package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * One row of the closing-report list; the JSON keys match the server's field names.
 */
data class CloseReportData(
        @SerializedName("Id")val Id :String,
        @SerializedName("CompanyName")val CompanyName:String,
        @SerializedName("ReportTitle")val ReportTitle:String,
        @SerializedName("ConsultName")val ConsultName:String,
        @SerializedName("ReportDate")val ReportDate:String
)

package com.cyretix.consultant.eap.report.close

import com.google.gson.annotations.SerializedName

/**
 * One row of the closing-report list, mapped by Gson from the JSON keys in the annotations; id
 * goes to the edit screen.
 */
data class CloseReportData(
        @SerializedName("Id")val id :String,
        @SerializedName("CompanyName")val companyName:String,
        @SerializedName("ReportTitle")val reportTitle:String,
        @SerializedName("ConsultName")val consultName:String,
        @SerializedName("ReportDate")val reportDate:String
)

/*
 * Pairs a consultation report's form options with its report info; either one may be null.
 */
package com.cyretix.consultant.eap.report.consult

data class ConsultReport(
        val consultationReportForm: ConsultationReportForm?,
        val consultationReportInfo: ConsultationReportInfo?
)

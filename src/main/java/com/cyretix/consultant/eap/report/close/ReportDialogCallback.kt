/*
 * Receives a report dialog's outcome: the checked position, or dismissal.
 */
package com.cyretix.consultant.eap.report.close

interface ReportDialogCallback {
    fun onEventClicked(mLastCheckedPosition: Int)
    fun onDismissEventClicked()

}

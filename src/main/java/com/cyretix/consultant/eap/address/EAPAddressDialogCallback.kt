/*
 * Callback a dialog uses to report a chosen position or its dismissal.
 */
package com.cyretix.consultant.eap.address

interface EAPAddressDialogCallback {
    fun onEventClicked(mLastCheckedPosition: Int)
    fun onEventDismissClicked()
}

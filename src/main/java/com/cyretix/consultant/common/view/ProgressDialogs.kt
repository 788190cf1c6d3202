/*
 * Wraps one Dialog per instance; show and close check isShowing, so repeated calls do nothing
 * extra.
 */
package com.cyretix.consultant.common.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * Loading dialog: a spinner on a transparent window that touches outside do not close.
 */
class ProgressDialogs(context: Context) {

    /**
     * The title feature must be requested before setContentView, or the platform throws.
     */
    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The back key can still cancel; only touches outside are ignored.
        setCanceledOnTouchOutside(false)
    }

    fun showDialog() {
        if (!dialog.isShowing) dialog.show()
    }

    fun closeDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}

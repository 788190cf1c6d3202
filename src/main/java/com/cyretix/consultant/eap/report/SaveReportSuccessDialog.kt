/*
 * Builds a centered, non-cancelable dialog whose single button forwards clicks to a listener the
 * caller supplies. The listener field is read at click time, so it can be set or replaced any time
 * after construction. With no listener, a click does nothing. The button does not dismiss the
 * dialog itself.
 */
package com.cyretix.consultant.eap.report

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.cyretix.consultant.R

class SaveReportSuccessDialog(context: Context) : Dialog(context) {

    private var dialogButtonClickListener: DialogButtonClickListener? = null

    fun setDialogButtonClickListener(listener: DialogButtonClickListener?) {
        dialogButtonClickListener = listener
    }

    private var mContext: Context? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        val window = window
        val dialogView = View.inflate(mContext, R.layout.dialog_save_report_success, null)
        setContentView(dialogView)


        // Equal left and right decor padding keeps the dialog off the screen edges. The padding
        // falls back to 0 only if mContext is null.
        val windowManager = window!!.windowManager
        val display = windowManager.defaultDisplay
        val layoutParams = window.attributes
        val margin = mContext?.resources?.getDimensionPixelSize(R.dimen.dp_40) ?: 0
        window.decorView.setPadding(margin, 0, margin, 0)
        layoutParams.gravity = Gravity.CENTER
        // A null background removes the default window frame, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(null)
        window.attributes = layoutParams
        // Back presses and outside taps cannot close the dialog, so the listener has to dismiss
        // it.
        setCancelable(false)

        setContentView(dialogView)

        findViewById<Button>(R.id.dialogButton).setOnClickListener {
            dialogButtonClickListener?.onButtonClicked()
        }
    }

}

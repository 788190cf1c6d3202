/*
 * Shows a modal text-input dialog whose title, hint and button labels come from chained setters
 * that return the same instance. show inflates the layout, copies those fields into it, and wires
 * cancel to close the dialog and confirm to pass the trimmed text to the callback before closing.
 * Empty input shows a toast instead and keeps the dialog open.
 */
package com.cyretix.consultant.common.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.cyretix.consultant.R
import com.cyretix.consultant.common.utils.ToastUtil

/**
 * Desc: 弹出输入对话框
 */
class EditInputDialog {

    fun dialogTitle(dialogTitle: String): EditInputDialog {
        this.dialogTitle = dialogTitle
        return this
    }

    fun dialogInputHint(dialogInputHint: String): EditInputDialog {
        this.dialogInputHint = dialogInputHint
        return this
    }

    fun dialogCancelText(dialogCancelText: String): EditInputDialog {
        this.dialogCancelText = dialogCancelText
        return this
    }

    fun dialogConfirmText(dialogConfirmText: String): EditInputDialog {
        this.dialogConfirmText = dialogConfirmText
        return this
    }

    var dialogTitle: String = "标题" /*设置弹出框的标题*/
    /**
     * The hint is evaluated once at construction from the default title, so a later dialogTitle
     * call does not change it unless dialogInputHint is also set.
     */
    var dialogInputHint: String = "请输入${dialogTitle}" /*设置输入标题*/
    var dialogCancelText: String = "取消" /*设置取消按钮文字*/
    var dialogConfirmText: String = "确认" /*设置确认按钮的文字*/

    private var mDialog: AlertDialog? = null
    /**
     * Field values are read only when show runs, so setters must be called before it; each call
     * builds a new dialog and replaces mDialog, so dismiss closes only the latest one.
     */
    fun show(context: Context, callbackResult: ((String) -> Unit)): EditInputDialog {
        mDialog = AlertDialog.Builder(context).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null)
        inflate.findViewById<TextView>(R.id.dialog_title).text = dialogTitle
        inflate.findViewById<EditText>(R.id.dialog_et_content).hint = dialogInputHint
        inflate.findViewById<Button>(R.id.dialog_cancel).text = dialogCancelText
        inflate.findViewById<Button>(R.id.dialog_confirm).text = dialogConfirmText
        inflate.findViewById<Button>(R.id.dialog_cancel).setOnClickListener {
            mDialog?.dismiss()
        }
        inflate.findViewById<Button>(R.id.dialog_confirm).setOnClickListener {
            // Trimming means whitespace-only input, such as "  ", counts as empty and is rejected.
            val contentResult = inflate.findViewById<EditText>(R.id.dialog_et_content).text.toString().trim()
            if (TextUtils.isEmpty(contentResult)) {
                ToastUtil.showLong("输入内容不能为空")
                return@setOnClickListener
            }
            callbackResult(contentResult)
            mDialog?.dismiss()
        }
        mDialog?.setView(inflate)
        mDialog?.show()
        return this
    }

    fun dismiss() {
        mDialog?.dismiss()
    }
}

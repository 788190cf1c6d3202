package com.cyretix.consultant.eap.report

/**
 * 统一的按钮点击事件监听
 */
interface DialogButtonClickListener {
    /**
     * btn点击
     */
    fun onButtonClicked()
}

package com.cyretix.consultant.common.utils

import android.content.Context
import android.widget.Toast

/**
 * Older name for ToastUtil; delegates to it.
 */
object ToastUtils {
    fun shortToast(ctx: Context, msg: String?) = ToastUtil.showShort(msg)

    fun showToast(ctx: Context, msg: String?, gravity: Int) = ToastUtil.show(msg, Toast.LENGTH_SHORT, gravity)
}

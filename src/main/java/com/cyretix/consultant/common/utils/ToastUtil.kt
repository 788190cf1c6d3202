/*
 * Shows one toast at a time: calls off the main thread are re-posted to it, and each new toast
 * cancels the one still on screen.
 */
package com.cyretix.consultant.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.cyretix.consultant.common.application.MyApplication

/**
 * Toasts on the application context; safe to call from any thread. Empty messages are dropped.
 */
object ToastUtil {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The last toast shown; only touched on the main thread.
     */
    private var toast: Toast? = null

    @JvmStatic
    fun showLong(msg: String?) = show(msg, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(@StringRes resId: Int) = show(MyApplication.application.getString(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun showShort(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(msg: String?, duration: Int, gravity: Int? = null) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters show on the main looper with the same arguments.
            handler.post { show(msg, duration, gravity) }
            return
        }
        toast?.cancel()
        toast = Toast.makeText(MyApplication.application, msg, duration).apply {
            if (gravity != null) setGravity(gravity, 0, 0)
            show()
        }
    }
}

/*
 * Reports whether the active network is connected, using the application context so no caller
 * context is needed.
 */
package com.cyretix.consultant.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.cyretix.consultant.common.application.MyApplication

object NetWorkUtils {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val cm = MyApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}

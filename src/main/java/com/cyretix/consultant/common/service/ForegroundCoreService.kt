/*
 * A service that starts the ForegroundNF notification on creation and on each start with a
 * non-null intent, and stops it on destruction. Binding is not supported, since onBind returns
 * null.
 */
package com.cyretix.consultant.common.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ForegroundCoreService : Service() {

    val mForegroundNF by lazy { ForegroundNF(this) }

    override fun onCreate() {
        super.onCreate()
        mForegroundNF.startForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent returns START_NOT_STICKY without touching the notification.
        if (null == intent) {
            return START_NOT_STICKY
        }
        mForegroundNF.startForegroundNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        mForegroundNF.stopForegroundNotification()
        super.onDestroy()
    }
}

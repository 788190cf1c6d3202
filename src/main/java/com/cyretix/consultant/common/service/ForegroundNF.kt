/*
 * Puts ForegroundCoreService in the foreground. On Android O and later it first creates the
 * low-importance channel the notification needs. It then builds an ongoing notification titled
 * with the app label and starts the service in the foreground under a fixed id.
 */
package com.cyretix.consultant.common.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.cyretix.consultant.R

/**
 * The foreground notification of ForegroundCoreService.
 */
class ForegroundNF(private val service: Service) {

    fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel that already exists does not duplicate it, so repeated starts are
            // fine.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(service.applicationInfo.loadLabel(service.packageManager))
            .setContentText(CHANNEL_NAME)
            .setOngoing(true)
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun stopForegroundNotification() {
        // true also removes the notification.
        service.stopForeground(true)
    }

    companion object {
        private const val CHANNEL_ID = "foreground_core_service"
        private const val CHANNEL_NAME = "后台运行"
        private const val NOTIFICATION_ID = 1001
    }
}

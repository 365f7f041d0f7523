/*
 * Keeps one ongoing, low-importance notification for a foreground service and lets other code
 * change its text. createForegroundNotification must run first: it stores the application context,
 * creates the channel on Android 8 and later, and puts the service in the foreground. After that,
 * updateText re-posts the notification under the same id.
 */
package com.tormeria.commonui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * The device service's ongoing notification, whose text shows the watch's link state.
 */
class NotifyManager private constructor() {
    companion object {
        private const val CHANNEL_ID = "device_service"
        private const val NOTIFY_ID = 1001
        /**
         * The instance is created on the first getInstance call, and lazy's default mode
         * synchronizes that creation.
         */
        private val sInstance by lazy { NotifyManager() }

        fun getInstance(): NotifyManager = sInstance
    }

    private var context: Context? = null
    private var text: String = ""

    /**
     * Keeps the text; once the notification is shown it is updated at once.
     */
    fun updateText(text: String) {
        this.text = text
        // Before the service has started, the text is only stored and is used by the first build.
        val ctx = context ?: return
        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFY_ID, build(ctx))
    }

    fun createForegroundNotification(service: Service) {
        context = service.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, service.applicationInfo.loadLabel(service.packageManager), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Because notify later uses the same id, it replaces this notification instead of adding a
        // second one.
        service.startForeground(NOTIFY_ID, build(service))
    }

    private fun build(ctx: Context): Notification =
        NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
            .setContentTitle(ctx.applicationInfo.loadLabel(ctx.packageManager))
            .setContentText(text)
            .setOngoing(true)
            .build()
}

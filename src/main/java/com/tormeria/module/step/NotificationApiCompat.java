/*
 * Wraps one built notification for a service. Builder creates the channel on Android 8 and later
 * and gathers content through NotificationCompat.Builder, then builder() turns it into a
 * Notification. The result can put the service in the foreground, be posted again under an id, or
 * leave the foreground state. The Notification is built once, so new text needs a new instance.
 */
package com.tormeria.module.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A foreground-service notification on its own channel (made on Android 8 and later).
 */
class NotificationApiCompat {
    private final NotificationManager mManager;
    private final Notification mNotification;

    private NotificationApiCompat(Builder builder) {
        mManager = builder.mManager;
        // Built here a single time; setters called on the Builder afterwards do not change this
        // instance.
        mNotification = builder.mBuilder.build();
    }

    void startForeground(Service service, int id) {
        service.startForeground(id, mNotification);
    }

    void notify(int id) {
        mManager.notify(id, mNotification);
    }

    void stopForeground(Service service) {
        // Passing true also removes the notification that startForeground posted.
        service.stopForeground(true);
    }

    static class Builder {
        private final NotificationManager mManager;
        private final NotificationCompat.Builder mBuilder;

        Builder(Context context, NotificationManager manager, String channelId, String channelName, int icon) {
            mManager = manager;
            // Notification channels exist only from API 26; below it no channel is made and
            // NotificationCompat ignores the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }
            mBuilder = new NotificationCompat.Builder(context, channelId).setSmallIcon(icon);
        }

        Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        Builder setContentText(String text) {
            mBuilder.setContentText(text);
            return this;
        }

        Builder setContentTitle(String title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        Builder setTicker(String ticker) {
            mBuilder.setTicker(ticker);
            return this;
        }

        Builder setOngoing(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        Builder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            mBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        /**
         * Each call builds a fresh Notification from the builder's settings at that moment.
         */
        NotificationApiCompat builder() {
            return new NotificationApiCompat(this);
        }
    }
}

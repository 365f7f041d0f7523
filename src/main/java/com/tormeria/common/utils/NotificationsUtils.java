/*
 * Reads the secure setting that lists the enabled notification listeners and looks for a component
 * of this package in it. A missing or empty setting counts as not enabled.
 */
package com.tormeria.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether the user has allowed this app's notification listener.
 */
public class NotificationsUtils {

    public static boolean isNotificationListenersEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String name : flat.split(":")) {
            // Entries are flattened component names of the form package/class, separated by ':'.
            if (name.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}

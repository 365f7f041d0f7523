package com.tormeria.common.utils;

import android.content.Context;

import com.tormeria.common.PreferencesUtils;

import java.util.UUID;

/**
 * A random id made on first use and kept, which names this installation in tracked events.
 */
public class DeviceIdUtils {
    public static String getUUID(Context context) {
        String id = PreferencesUtils.getString("device_uuid");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PreferencesUtils.putString("device_uuid", id);
        }
        return id;
    }
}

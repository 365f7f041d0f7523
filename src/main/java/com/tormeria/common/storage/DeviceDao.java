package com.tormeria.common.storage;

import com.tormeria.common.storage.model.DeviceModel;

/** The current watch, stored across starts (the members that the network and account code use). */
public class DeviceDao {
    private static final String KEY = "current_device";

    public static DeviceModel getCurrentDevice() {
        return JsonStore.read(KEY, DeviceModel.class);
    }

    /** The mac of the current watch; null when none is stored. */
    public static String getLastDeviceMac() {
        DeviceModel device = getCurrentDevice();
        return device == null ? null : device.getMac();
    }

    public static void clear() {
        JsonStore.write(KEY, null);
    }
}

package com.tormeria.common.storage;

import com.tormeria.common.storage.model.DeviceModel;

/**
 * The added watches, one stored DeviceModel per MAC, and the MAC of the last connected one.
 */
public class DeviceDao {
    private static final String KEY_DEVICE = "device_";
    private static final String KEY_LAST_MAC = "last_device_mac";

    public static DeviceModel getDevice(String mac) {
        if (mac == null || mac.isEmpty()) return null;
        return JsonStore.read(KEY_DEVICE + mac, DeviceModel.class);
    }

    public static void addDevice(DeviceModel deviceModel) {
        JsonStore.write(KEY_DEVICE + deviceModel.getMac(), deviceModel);
    }

    public static void saveLastDeviceMac(String mac) {
        JsonStore.write(KEY_LAST_MAC, mac);
    }

    public static String getLastDeviceMac() {
        String mac = JsonStore.read(KEY_LAST_MAC, String.class);
        return mac == null ? "" : mac;
    }

    public static DeviceModel getCurrentDevice() {
        return getDevice(getLastDeviceMac());
    }

    /**
     * Whether the current watch reported this feature number.
     */
    public static boolean isSupport(int feature) {
        DeviceModel device = getCurrentDevice();
        return device != null && device.getSupports() != null && device.getSupports().contains(feature);
    }

    /** Forgets the current watch (on logout). */
    public static void clear() {
        JsonStore.write(KEY_LAST_MAC, null);
    }
}

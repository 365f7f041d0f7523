package com.tormeria.common.storage;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * The apps whose notices this watch shows, by package name, with the notice type each is sent
     * as (1 call and 3 SMS are taken by the phone's own alerts).
     */
    public static Map<String, Integer> getAppNoticeMap(String mac) {
        Map<String, Integer> map = new HashMap<>();
        map.put("com.tencent.mm", 4);
        map.put("com.tencent.mobileqq", 5);
        map.put("com.whatsapp", 6);
        map.put("com.facebook.katana", 7);
        map.put("com.facebook.orca", 8);
        map.put("com.twitter.android", 9);
        map.put("com.instagram.android", 10);
        map.put("com.skype.raider", 11);
        map.put("jp.naver.line.android", 12);
        map.put("org.telegram.messenger", 13);
        map.put("com.google.android.gm", 14);
        return map;
    }
}

package com.tormeria.common.storage;

import com.tormeria.common.storage.model.DeviceInfoModel;

/**
 * The last device info each watch reported, by MAC.
 */
public class DeviceInfoDao {
    private static final String KEY = "device_info_";

    public static DeviceInfoModel getDeviceInfoModel(String mac) {
        return JsonStore.read(KEY + mac, DeviceInfoModel.class);
    }

    public static void save(DeviceInfoModel model) {
        JsonStore.write(KEY + model.getMac(), model);
    }
}

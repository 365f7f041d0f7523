/*
 * Loads and saves one DeviceSettingModel per MAC through JsonStore, under a key made from that
 * MAC.
 */
package com.tormeria.common.storage;

import com.tormeria.common.storage.model.DeviceSettingModel;

/**
 * Each watch's settings, by MAC; a watch without saved settings gets defaults.
 */
public class DeviceSettingDao {
    private static final String KEY = "device_setting_";

    public static DeviceSettingModel getDeviceSettingModel(String mac) {
        DeviceSettingModel model = JsonStore.read(KEY + mac, DeviceSettingModel.class);
        if (model == null) {
            // The default is not stored until save is called; its MAC is set so that save writes
            // it under the same key it was looked up by.
            model = new DeviceSettingModel();
            model.setMac(mac);
        }
        return model;
    }

    public static void save(DeviceSettingModel model) {
        JsonStore.write(KEY + model.getMac(), model);
    }
}

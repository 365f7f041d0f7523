package com.tormeria.commponent.module.device.work;

import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.DeviceInfoDao;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.storage.model.DeviceModel;

/**
 * Keeps what a watch reports about itself.
 */
public class GetDeviceDataBiz {
    /**
     * Stores the device info and takes the watch's OTA number (its firmware version, as text) and
     * feature list into its device row.
     */
    public static void deviceInfoBiz(DeviceInfoModel deviceInfoModel) {
        DeviceInfoDao.save(deviceInfoModel);
        DeviceModel device = DeviceDao.getDevice(deviceInfoModel.getMac());
        if (device != null) {
            device.setVersion(String.valueOf(deviceInfoModel.getOtaVersionCode()));
            if (deviceInfoModel.getFeatures() != null) device.setSupports(deviceInfoModel.getFeatures());
            DeviceDao.addDevice(device);
        }
    }
}

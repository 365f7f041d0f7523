/*
 * Turns a device info report into a stored, connected device. When no record exists for the
 * report's MAC, it registers the connected device in storage. It then passes the report to
 * GetDeviceDataBiz and saves the MAC as the last device. Only after that does it move the service
 * into the connected state.
 */
package com.tormeria.module.device.work.process;

import com.tormeria.common.DeviceFeatures;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceState;
import com.tormeria.commponent.module.device.work.GetDeviceDataBiz;
import com.tormeria.module.device.work.DeviceService;

public class DeviceInfoHandler {
    private static final String TAG = "Ble_Log";

    public static void handleDeviceInfo(DeviceService service, DeviceInfoModel deviceInfoModel) {
        LogUtils.i(TAG, "handle deviceInfo start");
        DeviceModel db = DeviceDao.getDevice(deviceInfoModel.getMac());
        // Only an unknown MAC creates a record, so repeated reports for the same MAC leave the
        // existing record unchanged.
        if (db == null) {
            BleDevice device = service.getConnectedDevice();
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setName(device.getName());
            deviceModel.setMac(device.getMac());
            deviceModel.setCode(String.valueOf(deviceInfoModel.getBandVersionCode()));
            deviceModel.setSupports(DeviceFeatures.createInitSupport());
            deviceModel.setBluetoothName(device.getName());
            deviceModel.setVersion(String.valueOf(deviceInfoModel.getOtaVersionCode()));
            deviceModel.setUrl("");
            deviceModel.setDescribed("");
            // The new record is flagged temp. Its code and version hold the report's numbers as
            // text through String.valueOf, so a version code of 12 is stored as "12".
            deviceModel.setTemp(true);
            DeviceDao.addDevice(deviceModel);
        }
        LogUtils.i(TAG, "手环版本信息:" + deviceInfoModel.toString());
        GetDeviceDataBiz.deviceInfoBiz(deviceInfoModel);
        DeviceDao.saveLastDeviceMac(deviceInfoModel.getMac());
        LogUtils.i(TAG, "handle deviceInfo end");
        service.stateChange(DeviceState.create(DeviceState.STATE_CONNECTED));
    }
}

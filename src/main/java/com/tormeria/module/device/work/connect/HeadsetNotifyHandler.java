package com.tormeria.module.device.work.connect;

import com.tormeria.common.log.LogUtils;
import com.tormeria.module.device.lib.callback.BleNotifyCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.work.DeviceService;
import com.tormeria.module.device.work.OrderPrint;

/**
 * Notifications from a headset (aaf3): logged.
 */
public class HeadsetNotifyHandler extends BleNotifyCallback {
    private static final String TAG = "Ble_Log";
    private final DeviceService service;

    public HeadsetNotifyHandler(DeviceService service) {
        this.service = service;
    }

    @Override
    public void onNotifySuccess() {
        LogUtils.i(TAG, "headset notify on");
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        LogUtils.e(TAG, "headset notify failed " + exception);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        OrderPrint.printReceive(data);
    }
}

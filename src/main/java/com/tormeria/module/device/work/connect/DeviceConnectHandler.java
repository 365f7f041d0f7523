/*
 * Logs each connect stage under the shared Ble_Log tag and forwards failure, success and
 * disconnection to the DeviceService. The start of a connect is only logged.
 */
package com.tormeria.module.device.work.connect;

import android.bluetooth.BluetoothGatt;

import com.tormeria.common.log.LogUtils;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.module.device.lib.callback.BleGattCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.work.DeviceService;

/**
 * Connection results of a direct connect, passed on to DeviceService.
 */
public class DeviceConnectHandler extends BleGattCallback {
    private static final String TAG = "Ble_Log";
    protected final DeviceService service;

    public DeviceConnectHandler(DeviceService service) {
        this.service = service;
    }

    @Override
    public void onStartConnect() {
        LogUtils.i(TAG, "onStartConnect");
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        LogUtils.e(TAG, "onConnectFail " + exception);
        // A null device is passed on as a null MAC instead of being dereferenced.
        service.onConnectFail(bleDevice == null ? null : bleDevice.getMac());
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        LogUtils.i(TAG, "onConnectSuccess " + bleDevice.getMac());
        service.onConnectSuccess(bleDevice);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        LogUtils.i(TAG, "onDisConnected " + device.getMac() + " active: " + isActiveDisConnected);
        // isActiveDisConnected and status are only logged. The service receives just the device,
        // so an app-requested disconnect and a dropped link reach it the same way.
        service.onDisConnected(device);
    }
}

/*
 * A scan-and-connect callback that reports scan problems to the service as a connect failure with
 * a null MAC. Every connect stage goes to an inner DeviceConnectHandler, so both connect paths
 * reach the service through the same logging and forwarding code.
 */
package com.tormeria.module.device.work.connect;

import android.bluetooth.BluetoothGatt;

import com.tormeria.common.log.LogUtils;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.module.device.lib.callback.BleScanAndConnectCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.work.DeviceService;

/**
 * Results of a scan-by-MAC-then-connect, passed on to DeviceService; a scan that could not start
 * or did not find the device counts as a failed connect.
 */
public class DeviceScanAndConnectHandler extends BleScanAndConnectCallback {
    private static final String TAG = "Ble_Log";
    private final DeviceConnectHandler connectHandler;
    private final DeviceService service;

    public DeviceScanAndConnectHandler(DeviceService service) {
        this.service = service;
        // The delegate is built on this same service, so a connect found by scanning is handled
        // exactly like a direct connect.
        this.connectHandler = new DeviceConnectHandler(service);
    }

    @Override
    public void onScanStarted(boolean success) {
        LogUtils.i(TAG, "scanAndConnect scan started: " + success);
        // A scan that fails to start is reported at once as a failed connect with no MAC, because
        // no device is known yet.
        if (!success) service.onConnectFail(null);
    }

    @Override
    public void onScanFinished(BleDevice scanResult) {
        // A non-null result needs nothing here, because its outcome arrives through
        // onConnectSuccess or onConnectFail below.
        if (scanResult == null) {
            LogUtils.w(TAG, "scanAndConnect: device not found");
            service.onConnectFail(null);
        }
    }

    @Override
    public void onStartConnect() {
        connectHandler.onStartConnect();
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        connectHandler.onConnectFail(bleDevice, exception);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        connectHandler.onConnectSuccess(bleDevice, gatt, status);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        connectHandler.onDisConnected(isActiveDisConnected, device, gatt, status);
    }
}

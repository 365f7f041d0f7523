/*
 * Abstract callbacks for the stages of connecting one device: the start, a failure with a
 * BleException, success with the open BluetoothGatt and its status, and a later disconnection.
 */
package com.tormeria.module.device.lib.callback;

import android.bluetooth.BluetoothGatt;

import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.module.device.lib.exception.BleException;

/**
 * Connection progress of one device. isActiveDisConnected: the app asked for the disconnect.
 */
public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}

package com.tormeria.module.device.lib.callback;

import com.tormeria.module.device.lib.exception.BleException;

/**
 * Notifications of one characteristic: whether they could be switched on, then each value.
 */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}

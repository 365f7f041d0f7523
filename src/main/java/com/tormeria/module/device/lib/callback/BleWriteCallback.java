package com.tormeria.module.device.lib.callback;

import com.tormeria.module.device.lib.exception.BleException;

/**
 * Told after each packet of a write (current of total, from 1); a failure ends the write.
 */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}

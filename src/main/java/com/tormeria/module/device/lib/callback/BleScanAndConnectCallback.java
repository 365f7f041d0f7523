package com.tormeria.module.device.lib.callback;

import com.tormeria.commponent.module.device.BleDevice;

/**
 * Scan for the device the scan rule names, then connect to it; scanResult is null if it was not
 * found before the scan timed out.
 */
public abstract class BleScanAndConnectCallback extends BleGattCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanFinished(BleDevice scanResult);
}

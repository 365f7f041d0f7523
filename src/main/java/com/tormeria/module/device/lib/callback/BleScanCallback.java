package com.tormeria.module.device.lib.callback;

import com.tormeria.commponent.module.device.BleDevice;

import java.util.List;

/**
 * Scan progress: started (or could not start), each device once as found, the list at the end.
 */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}

package com.tormeria.commponent.module.device;

import java.util.List;

/**
 * Results of DeviceService.scanDevice: each matching device as it is found, then the whole list.
 */
public interface DeviceScanCallback {
    void onScanDevice(BleDevice device);

    void onScanFinish(List<BleDevice> devices);

    void onScanFail();
}

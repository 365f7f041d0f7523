/*
 * A scan callback for DeviceService.scanDevice. The callback and the name prefixes must be set
 * before the scan for them to apply. Each device is checked against the prefixes as it arrives,
 * and the final list is filtered again before it is handed on.
 */
package com.tormeria.module.device.work.connect;

import com.tormeria.common.log.LogUtils;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceScanCallback;
import com.tormeria.module.device.lib.callback.BleScanCallback;
import com.tormeria.module.device.work.DeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan results for DeviceService.scanDevice: only devices whose name starts with one of the
 * wanted names reach the callback.
 */
public class DeviceScanHandler extends BleScanCallback {
    private static final String TAG = "Ble_Log";
    private final DeviceService service;
    /**
     * This stays null until setCallback is called. With no callback, results are only logged.
     */
    private DeviceScanCallback callback;
    /**
     * The list starts empty, and an empty list matches no device, so nothing passes until prefixes
     * are set.
     */
    private List<String> bleNameList = new ArrayList<>();

    public DeviceScanHandler(DeviceService service) {
        this.service = service;
    }

    public void setCallback(DeviceScanCallback callback) {
        this.callback = callback;
    }

    public void setBleNameList(List<String> bleNameList) {
        this.bleNameList = bleNameList;
    }

    private boolean isWanted(BleDevice device) {
        // Unnamed devices never match. For example, the prefix "W1" matches a device named "W1-ab"
        // but not one named "xW1".
        if (device.getName() == null) return false;
        for (String name : bleNameList) {
            if (device.getName().startsWith(name)) return true;
        }
        return false;
    }

    @Override
    public void onScanStarted(boolean success) {
        LogUtils.i(TAG, "scan started: " + success);
        if (!success && callback != null) callback.onScanFail();
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        if (callback != null && isWanted(bleDevice)) callback.onScanDevice(bleDevice);
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        // The finished list is filtered separately from what onScanning has already passed on, so
        // the callback gets only wanted devices at both stages.
        List<BleDevice> wanted = new ArrayList<>();
        for (BleDevice device : scanResultList) {
            if (isWanted(device)) wanted.add(device);
        }
        LogUtils.i(TAG, "scan finished, found " + wanted.size());
        if (callback != null) callback.onScanFinish(wanted);
    }
}

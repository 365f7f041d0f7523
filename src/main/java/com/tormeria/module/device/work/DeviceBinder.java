package com.tormeria.module.device.work;

import android.os.Binder;

/**
 * What binding DeviceService returns: the service itself (same process).
 */
public class DeviceBinder extends Binder {
    private final DeviceService service;

    public DeviceBinder(DeviceService service) {
        this.service = service;
    }

    public DeviceService getService() {
        return service;
    }
}

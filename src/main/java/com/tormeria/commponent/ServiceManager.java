/*
 * Hands out services. The device service is created on first request and then shared, and
 * synchronization keeps concurrent first calls to one instance. The OTA service comes from
 * OTAUtil.getInstance(), and the H5 service is a new object on each call.
 */
package com.tormeria.commponent;

import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.commponent.module.h5.H5Service;
import com.tormeria.module.device.work.DeviceManagerServiceImpl;
import com.tormeria.module.h5.H5ContainerActivity;
import com.tormeria.module.device.work.nordicsemi.OTAUtil;

/**
 * Finds the app's services for code in other modules.
 */
public class ServiceManager {
    private static DeviceManagerService deviceService;

    public static synchronized DeviceManagerService getDeviceService() {
        if (deviceService == null) deviceService = new DeviceManagerServiceImpl();
        return deviceService;
    }

    public static OTAUtil getOtaService() {
        return OTAUtil.getInstance();
    }

    public static H5Service getH5Service() {
        return new H5ContainerActivity.Service();
    }
}

package com.tormeria.hainotefit.view.device.home;

/**
 * One entry of the device home feature grid, named by its feature type (DeviceDao.isSupport ids;
 * 10001 and 10002 are the app's own entries).
 */
public class DeviceFeatureModel {
    private final int type;

    public DeviceFeatureModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.tormeria.common.storage.model;

/**
 * One app in a watch's notice list (DeviceSettingModel.noticeJson): whether its notices go to the
 * watch.
 */
public class AppMessageModel {
    private String packageName;
    private boolean open;

    public AppMessageModel(String packageName, boolean open) {
        this.packageName = packageName;
        this.open = open;
    }

    public String getPackageName() { return packageName; }
    public boolean isOpen() { return open; }
}

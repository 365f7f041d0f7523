/*
 * Holds a watch's reported info, set once through the constructor with no setters; DeviceInfoDao
 * stores it under a key built from getMac.
 */
package com.tormeria.common.storage.model;

import java.util.List;

/**
 * What the watch reports about itself in its device info reply.
 */
public class DeviceInfoModel implements java.io.Serializable {
    private String mac;
    private int bandVersionCode;
    private int otaVersionCode;
    private List<Integer> features;

    public DeviceInfoModel(String mac, int bandVersionCode, int otaVersionCode, List<Integer> features) {
        this.mac = mac;
        this.bandVersionCode = bandVersionCode;
        this.otaVersionCode = otaVersionCode;
        // The list is kept as passed in, not copied, so later changes to the caller's list also
        // show up here.
        this.features = features;
    }

    public String getMac() { return mac; }
    public int getBandVersionCode() { return bandVersionCode; }
    public int getOtaVersionCode() { return otaVersionCode; }
    public List<Integer> getFeatures() { return features; }

    @Override
    public String toString() {
        return "DeviceInfoModel{mac=" + mac + ", bandVersionCode=" + bandVersionCode
                + ", otaVersionCode=" + otaVersionCode + ", features=" + features + "}";
    }
}

/*
 * Plain holder of one added watch, which DeviceDao writes as JSON under a key made from getMac and
 * reads back as the current watch.
 */
package com.tormeria.common.storage.model;

import java.util.List;

/**
 * A watch the user has added, keyed by MAC.
 */
public class DeviceModel implements java.io.Serializable {
    private String name;
    private String mac;
    private String code;
    /**
     * DeviceDao.isSupport checks feature numbers against this list; a null list counts as
     * supporting nothing.
     */
    private List<Integer> supports;
    private String bluetoothName;
    private String motherBluetoothName;
    private String version;
    private String url;
    private String described;
    private boolean temp;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    /**
     * Changing the MAC moves where DeviceDao.addDevice writes; the entry under the old MAC stays
     * stored.
     */
    public void setMac(String mac) { this.mac = mac; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<Integer> getSupports() { return supports; }
    public void setSupports(List<Integer> supports) { this.supports = supports; }
    public String getBluetoothName() { return bluetoothName; }
    public void setBluetoothName(String bluetoothName) { this.bluetoothName = bluetoothName; }
    /**
     * With no setter, this field gets a value from deserialized JSON, not from these accessors.
     */
    public String getMotherBluetoothName() { return motherBluetoothName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public void setUrl(String url) { this.url = url; }
    public void setDescribed(String described) { this.described = described; }
    public boolean isTemp() { return temp; }
    public void setTemp(boolean temp) { this.temp = temp; }
}

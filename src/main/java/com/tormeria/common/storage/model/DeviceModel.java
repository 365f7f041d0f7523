package com.tormeria.common.storage.model;

/** A watch bound to the account (the members that the network layer reads). */
public class DeviceModel {
    private String mac;
    private String bluetoothName;
    private String code;
    private String version;

    public String getMac() {
        return mac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }
}

package com.tormeria.commponent.module.ble;

/**
 * One built watch command: its name (a WatchBleOrder label) and its frame bytes.
 */
public class BleOrderModel {
    private final String type;
    private final byte[] bytes;

    public BleOrderModel(String type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    public String getType() { return type; }
    public byte[] getBytes() { return bytes; }
}

package com.tormeria.common.temp.event;

/**
 * Asks DeviceService to write bytes to the connected device. order: "写数据" (split at the write
 * size) or "不分包写数据" (one write); deviceOrder: the command's name (WatchBleOrder).
 */
public class BleEvent {
    private final String order;
    private final String deviceOrder;
    private final byte[] bytes;

    public BleEvent(String order, String deviceOrder, byte[] bytes) {
        this.order = order;
        this.deviceOrder = deviceOrder;
        this.bytes = bytes;
    }

    public String getOrder() { return order; }
    public String getDeviceOrder() { return deviceOrder; }
    public byte[] getBytes() { return bytes; }
}

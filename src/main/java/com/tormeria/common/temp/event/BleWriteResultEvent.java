package com.tormeria.common.temp.event;

/**
 * The result of writing one command to the watch: type 1 written, 2 failed.
 */
public class BleWriteResultEvent {
    private final String deviceOrder;
    private final int type;

    public BleWriteResultEvent(String deviceOrder, int type) {
        this.deviceOrder = deviceOrder;
        this.type = type;
    }

    public String getDeviceOrder() { return deviceOrder; }
    public int getType() { return type; }
}

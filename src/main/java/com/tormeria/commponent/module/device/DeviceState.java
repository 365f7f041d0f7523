/*
 * Describes one link state change: create(state) fixes the state, then the chained setData and
 * setAutoConnect fill in the device MAC and the auto-connect flag, each returning the same
 * instance so one expression builds it.
 */
package com.tormeria.commponent.module.device;

/**
 * A link state change; data is the device's MAC where one is known.
 */
public class DeviceState {
    /**
     * create accepts any int; these are the named codes.
     */
    public static final int STATE_NO_CONNECTION = 0;
    public static final int STATE_CONNECT_FAIL = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final int state;
    private String data;
    private boolean autoConnect;

    private DeviceState(int state) {
        this.state = state;
    }

    public static DeviceState create(int state) {
        return new DeviceState(state);
    }

    public DeviceState setData(String data) {
        this.data = data;
        return this;
    }

    public DeviceState setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    public int getState() { return state; }
    public String getData() { return data; }
    public boolean isAutoConnect() { return autoConnect; }
}

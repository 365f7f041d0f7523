package com.tormeria.commponent.module.device;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth LE device as scanning found it: the platform device, its advertised name and RSSI.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public BleDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() { return device; }
    public String getMac() { return device.getAddress(); }
    public String getName() { return name; }
    public int getRssi() { return rssi; }
}

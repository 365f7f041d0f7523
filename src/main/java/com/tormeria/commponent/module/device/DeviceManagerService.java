package com.tormeria.commponent.module.device;

import com.tormeria.commponent.module.ble.BleOrderModel;

import java.util.List;

/**
 * The device link as the app's screens use it (ServiceManager.getDeviceService()).
 */
public interface DeviceManagerService {
    /** Starts the device service; called once on app start. */
    void init();

    /** Queues a command built by BleOrderManager; it is split at the write size. */
    void sendData(BleOrderModel model);

    /** Queues raw command bytes; split at the write size. */
    void sendData(byte[] bytes);

    /** Bytes per packet of a split write (20 by default, MTU - 3 for large transfers). */
    void setSplitWriteNum(int num);

    BleDevice getConnectedDevice();

    boolean isConnected();

    boolean isConnected(String mac);

    /** MAC of the connected device, else of the last one; "" if none. */
    String getCurrentDeviceMac();

    void registerStateChangeListener(DeviceStateListener listener);

    void unregisterStateChangeListener(DeviceStateListener listener);

    void scanDevice(List<String> bluetoothNameList, DeviceScanCallback callback);

    void connectDevice(String mac, boolean isFromAutoConn, boolean isSwitch);

    void disconnectDevice();
}

/*
 * A client-side front for the device service. init starts the service and binds to it. After
 * binding, scan, connect and disconnect go straight to the bound service. Writes are posted on
 * EventBus as BleEvent, and connection queries are answered from BleManager without the service.
 * The service's state listener is replaced by a dispatcher that passes each change to every
 * listener registered here. Before binding completes, or after it drops, a scan fails at once and
 * connect and disconnect do nothing.
 */
package com.tormeria.module.device.work;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.temp.event.BleEvent;
import com.tormeria.commponent.module.ble.BleOrderModel;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.commponent.module.device.DeviceScanCallback;
import com.tormeria.commponent.module.device.DeviceStateListener;
import com.tormeria.module.device.lib.BleManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DeviceManagerService over DeviceService: starts and binds the service, sends commands to it
 * through BleEvent, and passes its state changes on to every registered listener.
 */
public class DeviceManagerServiceImpl implements DeviceManagerService {
    /**
     * The copy-on-write list lets a listener unregister itself inside onStateChange without
     * disturbing the dispatcher's loop.
     */
    private final List<DeviceStateListener> listeners = new CopyOnWriteArrayList<>();
    private final DeviceStateListener dispatcher = state -> {
        for (DeviceStateListener listener : listeners) listener.onStateChange(state);
    };
    private DeviceService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A host that does not run the service hands no binder.
            if (!(binder instanceof DeviceBinder)) return;
            service = ((DeviceBinder) binder).getService();
            // This assignment overwrites the service's listener field, so any listener set there
            // earlier stops being called.
            service.mStateListener = dispatcher;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    public void init() {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, DeviceService.class);
        // Because the service is started as well as bound, it keeps running after this connection
        // is unbound. BIND_AUTO_CREATE creates the service if it is not yet running.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void sendData(BleOrderModel model) {
        // Both overloads post the same BleEvent label. This one passes the order's type; the
        // raw-bytes overload repeats the label as the type.
        EventBus.getDefault().post(new BleEvent("写数据", model.getType(), model.getBytes()));
    }

    @Override
    public void sendData(byte[] bytes) {
        EventBus.getDefault().post(new BleEvent("写数据", "写数据", bytes));
    }

    @Override
    public void setSplitWriteNum(int num) {
        BleManager.getInstance().setSplitWriteNum(num);
    }

    @Override
    public BleDevice getConnectedDevice() {
        return BleManager.getInstance().getConnectedDevice();
    }

    @Override
    public boolean isConnected() {
        // Connected means that BleManager holds a connected device, whatever its MAC.
        return getConnectedDevice() != null;
    }

    @Override
    public boolean isConnected(String mac) {
        return BleManager.getInstance().isConnected(mac);
    }

    @Override
    public String getCurrentDeviceMac() {
        BleDevice device = getConnectedDevice();
        // When nothing is connected, this falls back to the stored last MAC, so disconnectDevice
        // can be handed a device that is not connected now.
        return device != null ? device.getMac() : DeviceDao.getLastDeviceMac();
    }

    @Override
    public void registerStateChangeListener(DeviceStateListener listener) {
        // The contains check stops a listener from being added twice and so being told of each
        // change twice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void unregisterStateChangeListener(DeviceStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void scanDevice(List<String> bluetoothNameList, DeviceScanCallback callback) {
        if (service == null) {
            callback.onScanFail();
            return;
        }
        service.scanDevice(bluetoothNameList, callback);
    }

    @Override
    public void connectDevice(String mac, boolean isFromAutoConn, boolean isSwitch) {
        if (service != null) service.connectDevice(mac, isFromAutoConn, isSwitch);
    }

    @Override
    public void disconnectDevice() {
        if (service != null) service.disconnectDevice(getCurrentDeviceMac());
    }
}

package com.tormeria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceScanCallback;
import com.tormeria.module.device.lib.BleManager;
import com.tormeria.module.device.work.AutoConnect;
import com.tormeria.module.device.work.DeviceService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Each test is a new emulated process, but static state outlives it: a test starts afresh what it
 * uses (FileProvider's cached folder roots, the Bluetooth link's singletons). The device tests start
 * the device service and scan through it here, as the app does.
 */
public final class EmulatedProcess {
    private EmulatedProcess() {
    }

    public static void freshFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Clears a singleton's static field, as a new process would find it. */
    public static void resetStatic(Class<?> c, String field) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The Bluetooth link (BleManager, AutoConnect, the device service) as a new process has it. */
    public static void freshDeviceLink() throws ReflectiveOperationException {
        resetStatic(BleManager.class, "instance");
        resetStatic(AutoConnect.class, "instance");
        resetStatic(ServiceManager.class, "deviceService");
    }

    /** Creates the device service and binds it, as the app's ServiceManager finds it; the caller destroys it. */
    public static ServiceController<DeviceService> startDeviceService() {
        ServiceController<DeviceService> service = Robolectric.buildService(DeviceService.class).create();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceService.class),
                service.get().onBind(null));
        ServiceManager.getDeviceService().init();
        return service;
    }

    /** Scans for devices whose names start with prefix; the list fills as the main looper runs. */
    public static List<BleDevice> scan(String prefix) {
        List<BleDevice> found = new ArrayList<>();
        ServiceManager.getDeviceService().scanDevice(Collections.singletonList(prefix), new DeviceScanCallback() {
            @Override
            public void onScanDevice(BleDevice device) {
                found.add(device);
            }

            @Override
            public void onScanFinish(List<BleDevice> list) {
            }

            @Override
            public void onScanFail() {
            }
        });
        return found;
    }
}

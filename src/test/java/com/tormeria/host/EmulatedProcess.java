package com.tormeria.host;

import androidx.core.content.FileProvider;

import com.tormeria.commponent.ServiceManager;
import com.tormeria.module.device.lib.BleManager;
import com.tormeria.module.device.work.AutoConnect;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test is a new emulated process, but static state outlives it: a test starts afresh what it
 * uses (FileProvider's cached folder roots, the Bluetooth link's singletons).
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
}

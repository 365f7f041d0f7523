package com.tormeria.host;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test is a new emulated process with its own folders, but FileProvider keeps the roots it
 * resolved in a static cache that outlives the test: a test that shares files starts it afresh.
 */
public final class EmulatedProcess {
    private EmulatedProcess() {
    }

    public static void freshFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}

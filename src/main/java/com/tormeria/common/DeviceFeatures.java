package com.tormeria.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature numbers a watch supports (DeviceDao.isSupport); the watch reports its own list in its
 * device info.
 */
public class DeviceFeatures {
    /**
     * The list a newly added device starts with, before its device info arrives: nothing.
     */
    public static List<Integer> createInitSupport() {
        return new ArrayList<>();
    }
}

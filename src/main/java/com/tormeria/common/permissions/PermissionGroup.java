/*
 * Holds permission arrays for the camera and for Bluetooth, plus a builder that joins arrays into
 * one request.
 */
package com.tormeria.common.permissions;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission sets asked for together.
 */
public class PermissionGroup {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Chosen once, when the class loads. From Android 12 (S), scanning and connecting need their
     * own Bluetooth permissions. Below it, Bluetooth scanning requires location permissions
     * instead.
     */
    public static final String[] BLE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Joins several sets into one request. */
    public static class MultipleBuild {
        private final List<String> permissions = new ArrayList<>();

        public MultipleBuild append(String[] group) {
            permissions.addAll(Arrays.asList(group));
            return this;
        }

        /**
         * Duplicates are kept, so appending a set twice repeats its entries.
         */
        public String[] build() {
            return permissions.toArray(new String[0]);
        }
    }
}

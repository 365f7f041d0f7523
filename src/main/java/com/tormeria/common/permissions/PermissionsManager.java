/*
 * Checks runtime permissions against the application context and requests missing ones through
 * PermissionUtils, reporting back through the caller's Callback. queryFilePermission is a shortcut
 * for the two external-storage permissions.
 */
package com.tormeria.common.permissions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.tormeria.common.base.BaseApplication;

import java.util.List;

/**
 * Runtime permissions: a check, and a request whose answer comes back through Callback (granted
 * only when every permission asked for is granted).
 */
public class PermissionsManager {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /**
     * Returns false at the first missing permission; with no permissions given, it returns true.
     */
    public static boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void queryPermission(Callback callback, String... permissions) {
        // When every permission is already held, onGranted runs at once and no request is made.
        if (checkPermission(permissions)) {
            callback.onGranted();
            return;
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                callback.onGranted();
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // Both denial lists are dropped, so the Callback cannot tell which permission was
                // refused or whether it was refused for good.
                callback.onDenied();
            }
        }).request();
    }

    public static void queryFilePermission(Callback callback) {
        queryPermission(callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}

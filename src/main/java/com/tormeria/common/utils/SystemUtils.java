/*
 * Reports the default locale and whether an active network is connected, using the application
 * context from BaseApplication.
 */
package com.tormeria.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormeria.common.base.BaseApplication;

import java.util.Locale;

/**
 * The phone's language and network state.
 */
public class SystemUtils {
    public static Locale getLanguage() {
        return Locale.getDefault();
    }

    public static boolean hasNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as offline,
        // so the method returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

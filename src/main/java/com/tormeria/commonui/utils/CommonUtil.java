package com.tormeria.commonui.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Small checks about the phone's state.
 */
public class CommonUtil {

    /** Whether a location provider (GPS or network) is switched on. */
    public static boolean isOpenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** A size in KB as MB with two decimals, e.g. 3000 -> "2.93MB". */
    public static String Kb2Mb(long kb) {
        return String.format(java.util.Locale.US, "%.2fMB", kb / 1024f);
    }

    /** Whether the app shows Chinese. */
    public static boolean isZh() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }
}

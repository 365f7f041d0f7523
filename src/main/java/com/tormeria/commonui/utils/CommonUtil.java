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

    /** Whether the app shows Chinese. */
    public static boolean isZh() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }
}

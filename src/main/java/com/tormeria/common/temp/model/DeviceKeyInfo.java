package com.tormeria.common.temp.model;

/**
 * Preference keys kept per watch.
 */
public class DeviceKeyInfo {

    /** When the watch's data was last pulled in full. */
    public static String getLastRefreshBandTimestampKey(String mac) {
        return "last_refresh_band_timestamp_" + mac;
    }
}

package com.tormeria.common.utils;

import com.tormeria.common.log.LogUtils;

/**
 * Analytics events. No analytics SDK is linked, so an event is written to the log only.
 */
public class UmengEventUtils {
    public static void eventObjectUmeng(String eventId, String value) {
        LogUtils.i("UmengEvent", eventId + " = " + value);
    }
}

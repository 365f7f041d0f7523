package com.tormeria.common.storage;

import com.tormeria.common.utils.DateUtil;

/**
 * The keep-alive tip on the home page: on until the user closes it, shown at most once a day.
 */
public class NotifyViewManager {
    private static final String KEY_CLOSED = "keep_alive_tip_closed";
    private static final String KEY_LAST_TIME = "keep_alive_tip_last_time";

    public static boolean canShowKeepAliveTip() {
        if (CacheManager.INSTANCE.getBoolean(KEY_CLOSED)) {
            return false;
        }
        return CacheManager.INSTANCE.getLong(KEY_LAST_TIME) < DateUtil.getDayStartTime();
    }

    public static void refreshKeepAliveTipLastTime() {
        CacheManager.INSTANCE.saveLong(KEY_LAST_TIME, System.currentTimeMillis());
    }

    public static void setKeepAliveTip(boolean show) {
        CacheManager.INSTANCE.saveBoolean(KEY_CLOSED, !show);
    }
}

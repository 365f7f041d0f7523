package com.tormeria.common.storage;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.utils.DateUtil;

/**
 * The points tasks done today. Daily tasks start again each day: the first start of a new day
 * clears the record of those done.
 */
public class IntegralTaskDao {
    private static final String DAY_KEY = "integral_task_day";
    private static final String DONE_KEY = "integral_task_done";

    public static void initEventDayTask() {
        String today = DateUtil.toString(System.currentTimeMillis(), "yyyyMMdd");
        if (!today.equals(PreferencesUtils.getString(DAY_KEY))) {
            PreferencesUtils.putString(DAY_KEY, today);
            PreferencesUtils.putString(DONE_KEY, "");
        }
    }
}

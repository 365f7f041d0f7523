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

    /** Records the task done today; false when it was already done today. */
    public static boolean markDone(int id) {
        initEventDayTask();
        String done = PreferencesUtils.getString(DONE_KEY);
        if (("," + done + ",").contains("," + id + ",")) {
            return false;
        }
        PreferencesUtils.putString(DONE_KEY, done.isEmpty() ? String.valueOf(id) : done + "," + id);
        return true;
    }
}

/*
 * Computes local midnight of today, shifts a time by whole calendar days, and formats a time with
 * a pattern in the default locale. Each call builds its own Calendar or SimpleDateFormat, so no
 * state is shared between calls.
 */
package com.tormeria.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic and formatting in the phone's time zone.
 */
public class DateUtil {
    public static long getDayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Adding to DAY_OF_YEAR carries into the month and year as needed, and negative days go back.
     */
    public static long addDay(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    public static String toString(long time, String pattern) {
        return toString(new Date(time), pattern);
    }

    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

/*
 * Reads and writes one private preferences file named by NAME. The string and int forms use the
 * application context from BaseApplication, while the boolean and long forms take a Context.
 * Writes go through apply, so they update memory at once and reach disk in the background.
 */
package com.tormeria.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormeria.common.base.BaseApplication;

/**
 * The app's default SharedPreferences; the forms without a Context use the application's.
 */
public class PreferencesUtils {
    private static final String NAME = "hainotefit_prefs";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs BaseApplication.onCreate to have run; before that getContext returns null and this
     * call throws a NullPointerException, which is why Host.getEnv checks the context first.
     */
    public static void putString(String key, String value) {
        sp(BaseApplication.getContext()).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as the default given here, so a stored default value cannot be told
        // apart from no entry at all.
        return sp(BaseApplication.getContext()).getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp(BaseApplication.getContext()).edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return sp(BaseApplication.getContext()).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }
}

/*
 * Keeps one AppConfig in a static field. It is loaded lazily from JsonStore under app_config, and
 * a new default is used when nothing is stored. edit replaces the cached config and persists it.
 */
package com.tormeria.common.storage;

import com.tormeria.common.storage.model.AppConfig;

/**
 * Reads and saves the AppConfig.
 */
public class AppConfigManager {
    private static final String KEY = "app_config";
    private static AppConfig config;

    public static void init() {
        config = JsonStore.read(KEY, AppConfig.class);
        if (config == null) {
            config = new AppConfig();
        }
    }

    public static AppConfig getConfig() {
        if (config == null) {
            init();
        }
        return config;
    }

    public static void edit(AppConfig appConfig) {
        config = appConfig;
        JsonStore.write(KEY, appConfig);
    }

    public static boolean isHeadset() {
        return getConfig().isHeadset();
    }

    /**
     * Changes the cached object, then edit stores it so memory and storage agree.
     */
    public static void setHeadset(boolean headset) {
        AppConfig appConfig = getConfig();
        appConfig.setHeadset(headset);
        edit(appConfig);
    }
}

package com.tormeria.common.utils;

import com.tormeria.common.base.BaseApplication;

import java.io.File;

/**
 * The app's cache folders, each ending in '/'.
 */
public class AppPath {
    public static String getAppOTACache() {
        File dir = new File(BaseApplication.getContext().getCacheDir(), "ota");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}

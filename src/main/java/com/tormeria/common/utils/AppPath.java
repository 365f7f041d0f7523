package com.tormeria.common.utils;

import com.tormeria.common.base.BaseApplication;

import java.io.File;

/**
 * The app's own folders, each path ending in "/".
 */
public class AppPath {
    /** Downloaded firmware files. */
    public static String getAppOTACache() {
        return new File(BaseApplication.getContext().getCacheDir(), "ota").getPath() + "/";
    }
}

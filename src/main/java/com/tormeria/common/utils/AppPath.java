package com.tormeria.common.utils;

import com.blankj.utilcode.util.Utils;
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

    /** Share pictures and other images the app writes. */
    public static String getAppImageCache() {
        File dir = new File(Utils.getApp().getExternalCacheDir() != null ? Utils.getApp().getExternalCacheDir() : Utils.getApp().getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}

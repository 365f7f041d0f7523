package com.tormeria.common.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The app's folders; each path ends with a separator.
 */
public class AppPath {

    /** Share pictures and other images the app writes. */
    public static String getAppImageCache() {
        File dir = new File(Utils.getApp().getExternalCacheDir() != null ? Utils.getApp().getExternalCacheDir() : Utils.getApp().getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}

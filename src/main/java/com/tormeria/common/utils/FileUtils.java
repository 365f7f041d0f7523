package com.tormeria.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {
    /** Deletes a file or a folder with all it holds; true when something was there and is gone. */
    public static boolean delete(String path) {
        File file = new File(path);
        return file.exists() && delete(file);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }
}

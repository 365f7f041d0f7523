package com.tormeria.common.utils;

import com.tormeria.common.base.BaseApplication;

/**
 * String resources without a Context at hand.
 */
public class StringUtils {
    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}

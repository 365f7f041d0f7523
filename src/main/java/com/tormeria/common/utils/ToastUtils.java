/*
 * Shows short toasts on the application context. showShort only forwards to showToast, so both
 * behave the same.
 */
package com.tormeria.common.utils;

import android.widget.Toast;

import com.tormeria.common.base.BaseApplication;

/**
 * Short toasts over the application context.
 */
public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        showToast(msg);
    }
}

package com.tormeria.commonui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time: showLoading replaces any shown one, dismissLoading closes it.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showLoading(Context context, String msg) {
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the window's activity is already gone
            }
            dialog = null;
        }
    }
}

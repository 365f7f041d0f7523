package com.tormeria.commonui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * One modal "please wait" dialog at a time.
 */
public class LoadingDialog {
    private static AlertDialog dialog;

    public static void showLoading(Context context, String text) {
        dismissLoading();
        dialog = new AlertDialog.Builder(context).setMessage(text).setCancelable(false).show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}

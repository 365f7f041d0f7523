/*
 * Keeps at most one modal progress dialog in a static field. showLoading first dismisses any
 * earlier one, then builds a spinner plus optional text, so repeated calls replace dialogs rather
 * than stack them. dismissLoading closes the dialog and clears the reference, and isShowing
 * reports whether one is on screen.
 */
package com.tormeria.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One modal loading dialog at a time: a spinner and an optional text.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void showLoading(Context context) {
        showLoading(context, null);
    }

    public static void showLoading(Context context, String text) {
        dismissLoading();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // These 48 are raw pixels, not dp, so the padding looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        if (text != null) {
            TextView tv = new TextView(context);
            tv.setText(text);
            layout.addView(tv);
        }
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Not cancelable, so neither the back key nor a tap outside closes it; only dismissLoading
        // does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
        }
        // Cleared even when the dialog was already hidden, so no reference to the old dialog or
        // its context stays behind.
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

/*
 * Wraps a two-button AlertDialog whose button clicks go to a callback set after construction. The
 * click listeners are attached when the dialog is shown, replacing the builder's default handling,
 * so neither button closes the dialog; the caller closes it with dismiss.
 */
package com.tormeria.hainotefit.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Centered confirm dialog: title, content and two buttons (texts[0] = red/cancel, texts[1] =
 * green/confirm).
 */
public class CommonCenterTipDialog {
    public interface OnCommonBottomTipDialogCallBack {
        void onRed();

        void onGreen();
    }

    private final AlertDialog dialog;
    /**
     * May be null or replaced at any time; each click reads the current value, so a callback set
     * after show still receives clicks.
     */
    private OnCommonBottomTipDialogCallBack callBack;

    public CommonCenterTipDialog(Context context, String title, String content, String[] texts) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(texts[0], null)
                .setPositiveButton(texts[1], null)
                .create();
        // The buttons exist only once the dialog is shown, so their listeners can only be set
        // here.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (callBack != null) callBack.onRed();
            });
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (callBack != null) callBack.onGreen();
            });
        });
    }

    public void setCallBack(OnCommonBottomTipDialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Holds the texts and builds a new AlertDialog each time show is called. The negative button only
 * dismisses the dialog, and the positive button calls the callback.
 */
package com.tormeria.commonui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A title, a message and two choices (select[0] cancels, select[1] confirms); the callback runs on
 * confirm only.
 */
public class CommonBottomTipDialog {
    private final Context context;
    private final String title;
    private final String content;
    /**
     * Must hold at least two entries, because show reads select[0] and select[1].
     */
    private final String[] select;
    private CallBack callBack;
    private AlertDialog dialog;

    public interface CallBack {
        void onConfirm();
    }

    public CommonBottomTipDialog(Context context, String title, String content, String[] select) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.select = select;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(select[0], null)
                .setPositiveButton(select[1], (d, which) -> {
                    // The callback is read when the button is tapped, so a setCallBack made after
                    // show still takes effect. AlertDialog dismisses itself after either button.
                    if (callBack != null) {
                        callBack.onConfirm();
                    }
                })
                .show();
    }
}

/*
 * Builds an AlertDialog around a single EditText and reports either the entered text or a cancel
 * to a callback set afterwards.
 */
package com.tormeria.hainotefit.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.tormeria.hainotefit.R;

/** A title, a text field (hint, optional starting text) and confirm / cancel. */
public class CommonEditDialog {
    public interface OnCommonEditDialogCallBack {
        void onConfirm(String content);

        void onCancel();
    }

    private final AlertDialog dialog;
    private final EditText editText;
    private OnCommonEditDialogCallBack callBack;

    public CommonEditDialog(Activity activity, String title, String hint, String content) {
        editText = new EditText(activity);
        editText.setHint(hint);
        // A null content leaves the field empty, so only the hint shows.
        if (content != null) editText.setText(content);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setNegativeButton(R.string.friend_cancel, (d, w) -> {
                    if (callBack != null) callBack.onCancel();
                })
                .setPositiveButton(R.string.friend_confirm, (d, w) -> {
                    // Surrounding spaces are trimmed, so a field holding only spaces arrives as an
                    // empty string. The dialog closes after the callback returns.
                    if (callBack != null) callBack.onConfirm(editText.getText().toString().trim());
                })
                .create();
    }

    public void setCallBack(OnCommonEditDialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }
}

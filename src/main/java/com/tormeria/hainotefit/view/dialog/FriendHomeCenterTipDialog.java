/*
 * A one-button informational AlertDialog; the button has no listener of its own and only closes
 * the dialog.
 */
package com.tormeria.hainotefit.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A centred tip: title, text and one button that closes it. */
public class FriendHomeCenterTipDialog {
    private final AlertDialog dialog;

    public FriendHomeCenterTipDialog(Context context, String title, String content, String button) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(button, null).create();
    }

    /**
     * Lets a caller skip showing the tip again while it is already on screen.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Shows the friends home menu as a four-row list dialog. The dialog is built fresh on each call
 * from the stored context and callback. The chosen row index is dispatched to one of four callback
 * methods.
 */
package com.tormeria.hainotefit.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.tormeria.hainotefit.R;

/** The friends home "more" menu: management (marked when a request waits), add, my card, about. */
public class FriendsHomeMenuDialog {
    public interface OnFriendsHomeMenuDialogCallBack {
        void onClickMemberManagement();

        void onClickAddNewMember();

        void onClickMyCard();

        void onClickAbout();
    }

    private final Context context;
    private final OnFriendsHomeMenuDialogCallBack callBack;

    public FriendsHomeMenuDialog(Context context, OnFriendsHomeMenuDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void showMenuDialog(boolean haveNewFriend) {
        String management = context.getString(R.string.friend_menu_management);
        // Row order is fixed and must match the index checks below: management, add, card, about.
        // When haveNewFriend is true, the first label gets " •" appended.
        String[] items = {haveNewFriend ? management + " •" : management, context.getString(R.string.ke_21_8_11_1),
                context.getString(R.string.friend_menu_card), context.getString(R.string.ke_21_8_11_3)};
        new AlertDialog.Builder(context).setItems(items, (d, which) -> {
            // Any index past 2 goes to about, so adding a row means adding a branch before that
            // fallback.
            if (which == 0) callBack.onClickMemberManagement();
            else if (which == 1) callBack.onClickAddNewMember();
            else if (which == 2) callBack.onClickMyCard();
            else callBack.onClickAbout();
        }).show();
    }
}

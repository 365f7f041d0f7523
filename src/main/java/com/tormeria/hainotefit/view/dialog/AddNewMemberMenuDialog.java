/*
 * Shows a two-row system list dialog and forwards the tapped row to a callback.
 */
package com.tormeria.hainotefit.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.tormeria.hainotefit.R;

/** The add-friend screen's menu: management and my card. */
public class AddNewMemberMenuDialog {
    public interface OnFriendsHomeMenuDialogCallBack {
        void onClickMemberManagement();

        void onClickMyCard();
    }

    /**
     * Index 0 calls management and any other index, which here can only be 1, calls my card. A
     * list dialog from setItems closes itself after a tap.
     */
    public static void showMenuDialog(Context context, OnFriendsHomeMenuDialogCallBack callBack) {
        String[] items = {context.getString(R.string.friend_menu_management), context.getString(R.string.friend_menu_card)};
        new AlertDialog.Builder(context).setItems(items, (d, which) -> {
            if (which == 0) callBack.onClickMemberManagement();
            else callBack.onClickMyCard();
        }).show();
    }
}

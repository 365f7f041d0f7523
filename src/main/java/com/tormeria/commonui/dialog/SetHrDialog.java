package com.tormeria.commonui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks one value from a list (each shown with its unit); the chosen position goes to the callback.
 */
public class SetHrDialog {
    public interface OnSetHrDialogCallBack {
        void onSelect(int position);
    }

    public static AlertDialog show(Context context, String[] items, String unit, int selected, OnSetHrDialogCallBack callBack) {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) labels[i] = items[i] + unit;
        int checked = selected >= 0 && selected < items.length ? selected : -1;
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    d.dismiss();
                    callBack.onSelect(which);
                })
                .show();
    }
}

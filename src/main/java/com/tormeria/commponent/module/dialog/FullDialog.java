package com.tormeria.commponent.module.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.tormeria.common.storage.model.AdvEntity;

import java.util.List;

/**
 * The full-screen pop-up advert.
 */
public class FullDialog {
    private final Context context;

    public FullDialog(Context context) {
        this.context = context;
    }

    /** Shows the first advert of the list; type is the advert slot. */
    public void loadDialog(List<AdvEntity> list, int type) {
        if (list == null || list.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(String.valueOf(list.get(0)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

/*
 * Turns a list of step sources into a read-only list dialog, one row per source.
 */
package com.tormeria.hainotefit.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.tormeria.feature.health.bean.StepSourceBean;
import com.tormeria.hainotefit.R;

import java.util.List;

/**
 * Lists where today's steps came from (each source's name, phone or watch).
 */
public class StepSourceTipDialog {
    private final Context context;
    /**
     * Held by reference and read only when show runs, so entries added before then appear.
     */
    private final List<StepSourceBean> list;

    public StepSourceTipDialog(Context context, List<StepSourceBean> list) {
        this.context = context;
        this.list = list;
    }

    public void show() {
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            StepSourceBean bean = list.get(i);
            // Type 1 is labelled phone, and every other type, including 0, is labelled watch. For
            // example, a source named "Band" of type 2 becomes "Band (" plus the watch string plus
            // ")".
            items[i] = bean.getName() + " (" + context.getString(bean.getType() == 1 ? R.string.step_source_phone : R.string.step_source_watch) + ")";
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.step_source)
                .setItems(items, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

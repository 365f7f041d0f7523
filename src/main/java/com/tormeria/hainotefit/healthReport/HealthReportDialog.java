/*
 * Shows a dialog holding only the health report title and an OK button; with no listener, OK just
 * dismisses it. A null context shows nothing.
 */
package com.tormeria.hainotefit.healthReport;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.tormeria.hainotefit.R;

/**
 * The health report pop-up of the home menu (entry 28).
 */
public class HealthReportDialog {

    public static void showHealthReportDialog(Context context) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.health_report)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

/*
 * Shows an alert for a denied permission. A null content falls back to the string resource
 * permission_tip_content. The negative button only closes the dialog, and the positive one opens
 * this app's page in system settings.
 */
package com.tormeria.commonui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.tormeria.hainotefit.R;

/**
 * Tip dialogs; showPermissionsTip tells that a permission was denied and offers the app settings.
 */
public class CommonTipDialog {

    public static void showPermissionsTip(Context context, String content) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_tip_title)
                .setMessage(content == null ? context.getString(R.string.permission_tip_content) : content)
                .setNegativeButton(R.string.dialog_quxiao, null)
                .setPositiveButton(R.string.go_setting, (d, which) -> {
                    // The "package" scheme Uri carrying this app's package name selects which
                    // app's details page the settings screen opens.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                })
                .show();
    }
}

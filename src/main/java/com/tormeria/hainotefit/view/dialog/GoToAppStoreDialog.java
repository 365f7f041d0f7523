package com.tormeria.hainotefit.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.tormeria.common.network.entity.UpAppModel;
import com.tormeria.hainotefit.R;

/**
 * Offers a newer app version: shown only when the offered version code is above the installed
 * one; Update opens the download address, a forced update (isForce 1) cannot be dismissed.
 */
public class GoToAppStoreDialog {

    public static boolean showGoToAppStoreDialog(Context context, Activity activity, UpAppModel model) {
        if (model == null || model.getVersionCode() <= AppUtils.getAppVersionCode() || activity.isFinishing()) {
            return false;
        }
        boolean force = model.isForce() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.update_title, model.getVersionName()))
                .setMessage(model.getContent())
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, (d, which) -> {
                    if (!TextUtils.isEmpty(model.getUrl())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.dialog_quxiao, null);
        }
        builder.show();
        return true;
    }
}

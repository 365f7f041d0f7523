package com.tormeria.commponent.module.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.h5.H5Config;

/**
 * What a scanned QR code leads to: a friend-share link (userId) goes to the main screen, which opens
 * the add-friend page; another
 * web address opens in the H5 container, any other text is shown.
 */
public class QRHandler {
    private static final String TAG = "QRHandler";
    /** The key under which the scanner returns the decoded text. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    public static void analysis(Context context, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            LogUtils.i(TAG, "scan cancelled");
            return;
        }
        String text = data.getStringExtra(SCAN_RESULT);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.startsWith("http") || text.startsWith("hainofit")) {
            Uri uri = Uri.parse(text);
            String userId = uri.isHierarchical() ? uri.getQueryParameter("userId") : null;
            if (!TextUtils.isEmpty(userId)) {
                // MainActivity's onNewIntent opens the add-friend page for a userId.
                Intent intent = new Intent().setClassName(context, "com.tormeria.hainotefit.view.MainActivity");
                intent.putExtra("userId", userId);
                context.startActivity(intent);
                return;
            }
            ServiceManager.getH5Service().open(context, new H5Config.Builder().setUrl(text).build());
            return;
        }
        ToastUtils.showToast(text);
    }
}

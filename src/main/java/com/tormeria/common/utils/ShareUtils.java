/*
 * Opens the system chooser with an ACTION_SEND intent that carries either plain text or an image
 * file exposed through a FileProvider content URI.
 */
package com.tormeria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands text or an image file to the system share sheet.
 */
public class ShareUtils {

    public static void shareTextUrl(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** False when the file is missing; otherwise the chooser opens with the image. */
    public static boolean shareImage(Context context, String path) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". The file must also lie in one of that provider's configured folders, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. The read grant stays on the inner intent.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        return true;
    }
}

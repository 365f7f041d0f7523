/*
 * Puts an image into an ImageView from several kinds of source. The Context overload passes
 * Activities on to the Activity overload and otherwise handles only resource ids. The Activity
 * overload sets ids, Drawables and Bitmaps at once. For strings starting with "http" it downloads
 * on an IO thread through one shared OkHttp client and decodes the bytes. The view's tag holds the
 * newest requested address, so a late result for an older one is dropped.
 */
package com.tormeria.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows an image in an ImageView: a drawable resource id, a Drawable, a Bitmap, or a web address
 * (downloaded off the main thread).
 */
public class ImageUtil {
    /**
     * One client serves all downloads, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void load(Context context, Object source, ImageView view) {
        // Non-Activity contexts, such as the application context, get only the resource-id case;
        // any other source is ignored.
        if (context instanceof Activity) {
            load((Activity) context, source, view);
        } else if (source instanceof Integer) {
            view.setImageResource((Integer) source);
        }
    }

    public static void load(Activity activity, Object source, ImageView view) {
        // Checked in this order. Any other source, including a string not starting with "http"
        // such as a file path, leaves the view unchanged.
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
        } else if (source instanceof Drawable) {
            view.setImageDrawable((Drawable) source);
        } else if (source instanceof Bitmap) {
            view.setImageBitmap((Bitmap) source);
        } else if (source instanceof String && ((String) source).startsWith("http")) {
            String url = (String) source;
            // onSuccess compares against this tag. When the view is reused for another address,
            // for example in a list, only the newest download is shown.
            view.setTag(url);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
                @Override
                public Bitmap doInBackground() throws Throwable {
                    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                        // A non-success status or missing body returns null. onSuccess ignores
                        // null, so the view keeps its previous image.
                        if (!response.isSuccessful() || response.body() == null) {
                            return null;
                        }
                        try (InputStream in = response.body().byteStream()) {
                            return BitmapFactory.decodeStream(in);
                        }
                    }
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Also skipped while the activity is finishing, so a closing screen is not
                    // updated.
                    if (bitmap != null && url.equals(view.getTag()) && !activity.isFinishing()) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /** Any source Glide takes (address, file path, resource id) into the view. */
    public static void load(ImageView view, Object source) {
        // Glide.with(view) ties the request to the view's lifecycle and replaces any earlier
        // request into the same view.
        Glide.with(view).load(source).into(view);
    }

    public static void loadImageWithCircleCrop(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().into(view);
    }
}

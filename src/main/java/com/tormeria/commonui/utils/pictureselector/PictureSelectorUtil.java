/*
 * Opens the picture library's gallery in single-image mode and delivers the pick to the given
 * callback. Thumbnails, album covers and previews inside the gallery are drawn through the GLIDE
 * engine below. That engine forwards each request to Glide, and pauses or resumes Glide requests
 * for a context when the gallery asks.
 */
package com.tormeria.commonui.utils.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the gallery.
 */
public class PictureSelectorUtil {

    /** One picture; selected (may be null) is shown as already chosen. */
    public static void selectPicSingle(Activity activity, List<LocalMedia> selected, OnResultCallbackListener<LocalMedia> listener) {
        // A null selection becomes an empty list, so the call then opens with nothing preselected.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GLIDE)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSelectedData(selected == null ? new ArrayList<>() : selected)
                .forResult(listener);
    }

    /**
     * Declared after selectPicSingle, but as a static field it is set when the class loads, before
     * that method can read it.
     */
    private static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // override limits the decoded size to maxWidth by maxHeight, which keeps memory lower
            // for large pictures.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pausing and resuming act on the Glide request manager of this context, so other
            // screens' loads are not touched.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}

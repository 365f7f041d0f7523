package com.tormeria.commonui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Snapshots of views saved as images.
 */
public class ImageUtils {

    /** Draws the view into a JPEG named fileName in the app's cache; its path, or null on failure. */
    public static String viewSaveToImage(View view, String fileName) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(view.getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /** The whole view drawn on white (a scroll view at its child's full height). */
    public static Bitmap getBitmapFromView(View view) {
        View content = view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() == 1
                && view instanceof android.widget.FrameLayout ? ((android.view.ViewGroup) view).getChildAt(0) : view;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    /** The whole content of the scroll view (not only what shows) as one bitmap. */
    public static Bitmap shotNestedScrollView(androidx.core.widget.NestedScrollView view) {
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) height += view.getChildAt(i).getHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap as a JPEG named fileName in the app's cache; its path, or null on failure. */
    public static String saveBitMap(Bitmap bitmap, String fileName) {
        File file = new File(com.tormeria.common.base.BaseApplication.getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}

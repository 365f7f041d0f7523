package com.tormeria.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * First frames of videos, and an avatar as the watch's image bytes: each pixel as RGB565, two bytes big endian.
 */
public class BitmapUtils {
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The first count ARGB pixels as RGB565, four hex digits each. */
    public static String getHexPixels(int[] pixels, int count) {
        StringBuilder sb = new StringBuilder(count * 4);
        for (int i = 0; i < count; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            sb.append(String.format("%04x", rgb565));
        }
        return sb.toString();
    }

    /** Hex text (16-bit values) as byte-sized hex strings, joined with ',' : "f800" -> "f8,00". */
    public static String hexString_16_to_8(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            if (sb.length() > 0) sb.append(',');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /** The ','-joined byte strings in lists of at most size entries. */
    public static List<List<String>> split(String bytes, int size) {
        List<List<String>> out = new ArrayList<>();
        if (bytes.isEmpty()) return out;
        List<String> current = new ArrayList<>();
        for (String b : bytes.split(",")) {
            if (current.size() == size) {
                out.add(current);
                current = new ArrayList<>();
            }
            current.add(b);
        }
        out.add(current);
        return out;
    }


    public static Bitmap getLocalVideoBitmap(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** Null for a null or unreadable address. */
    public static Bitmap getNetVideoBitmap(String url) {
        if (url == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<>());
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}

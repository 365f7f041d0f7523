package com.tormeria.commonui.utils;

import android.content.Context;
import android.location.LocationManager;

import com.tormeria.common.temp.BleUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small checks about the phone's state, and the block helpers of transfers to the watch.
 */
public class CommonUtil {

    /** Whether a location provider (GPS or network) is switched on. */
    public static boolean isOpenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** A size in KB as MB with two decimals, e.g. 3000 -> "2.93MB". */
    public static String Kb2Mb(long kb) {
        return String.format(java.util.Locale.US, "%.2fMB", kb / 1024f);
    }

    /** Whether the app shows Chinese. */
    public static boolean isZh() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    /** The watch's checksum of a block (CRC-16, as BleUtil). */
    public static int crcTable(byte[] bytes) {
        return BleUtil.crcTable(bytes);
    }

    /** The file cut into 1024-byte blocks; the last block holds the rest. */
    public static List<byte[]> sub1024(String path) throws IOException {
        byte[] all;
        try (FileInputStream in = new FileInputStream(path)) {
            all = in.readAllBytes();
        }
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < all.length; i += 1024) {
            list.add(Arrays.copyOfRange(all, i, Math.min(all.length, i + 1024)));
        }
        return list;
    }

    /**
     * A block laid out for writes of mtu - 3 bytes: filled with 0xFF up to whole packets, so the
     * last packet is as long as the others; the watch takes the block's real length from its
     * request.
     */
    public static byte[] subMtu(int mtu, byte[] data) {
        int packet = mtu - 3;
        if (packet <= 0 || data.length % packet == 0) return data;
        byte[] out = Arrays.copyOf(data, (data.length / packet + 1) * packet);
        Arrays.fill(out, data.length, out.length, (byte) 0xFF);
        return out;
    }

    /** Hex MD5 of the text (UTF-8). */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

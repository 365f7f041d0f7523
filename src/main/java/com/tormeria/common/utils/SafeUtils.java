package com.tormeria.common.utils;

/** Masks personal data for display. */
public class SafeUtils {
    /** Keeps the first 3 and last 4 digits: 13812345678 -> 138****5678. */
    public static String mosaicPhone(String phone) {
        if (phone == null || phone.length() < 8) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}

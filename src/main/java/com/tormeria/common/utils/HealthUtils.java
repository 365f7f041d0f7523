package com.tormeria.common.utils;

/**
 * Health figures derived from watch readings.
 */
public class HealthUtils {
    /**
     * Breaths per minute estimated from a heart rate: one breath to four beats.
     */
    public static int getBreathe(int heartRate) {
        return heartRate / 4;
    }
}

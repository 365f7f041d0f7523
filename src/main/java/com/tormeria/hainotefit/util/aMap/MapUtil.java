package com.tormeria.hainotefit.util.aMap;

/**
 * Timing of the friends map's pulsing circle, which moves its radius through a range of 20.
 */
public class MapUtil {
    private static final int PULSE_RANGE = 20;

    /** The tick period in ms so that steps of the given size take pulseMs for one sweep of the range. */
    public static long getTimePeriod(int step, int pulseMs) {
        return Math.max(1, (long) pulseMs * step / PULSE_RANGE);
    }
}

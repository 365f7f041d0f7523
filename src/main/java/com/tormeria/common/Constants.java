package com.tormeria.common;

/**
 * Values shared across modules at run time.
 */
public class Constants {
    /**
     * When the watch last entered high-speed mode (ms); null while it is not in that mode.
     */
    public static Long mHighSpeedModeTimestamp = null;
}

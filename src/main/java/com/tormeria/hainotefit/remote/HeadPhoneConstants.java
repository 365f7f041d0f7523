/*
 * Collects the shared constants for the connected wearables and headphones: preference keys,
 * device-type codes, the headphone mode codes, the button-gesture codes and the dialog placement
 * codes.
 */
package com.tormeria.hainotefit.remote;

public class HeadPhoneConstants {
    public static final String SHOW_DOWN_TIME_SET_KEY = "showDownTimeSetKey";
    public static final String EQ_MODE_KEY = "eQModeKey";
    public static final String NOISE_REDUCTION_MODE_KEY = "noiseReductionModeKey";
    public static final String IN_EAR_MODE_KEY = "inEarModeKey";
    public static final String HEAD_PHONE_EMPTY_STR = "";
    public static final int MIN_BATTERY_VAL = 10;


    /**
     * Device-type codes run from 1 to 3: wrist band, watch and headphone.
     */
    public static final int WRIST_BAND_DEV = 1;
    public static final int WATCH_DEV = 2;
    public static final int HEAD_PHONE_DEV = 3;

    /**
     * This is a mutable static field, not a constant, so every class that reads it sees the same
     * process-wide value.
     */
    public static boolean isVoiceBroadcast = false;
    /**
     * 耳机模式
     */
    public static final int NOISE_REDUCTION_MODE = 0x01;
    public static final int EQ_MODE = 0x02;
    public static final int FIND_HEADPHONE_MODE = 0x03;
    public static final int SLEEP_MODE = 0x04;
    public static final int IN_EAR_TEXT_MODE = 0x05;
    public static final int HEADPHONE_UPGRADE_MODE = 0x06;
    public static final int LANGUAGE_MODE = 0x07;
    /**
     * 耳机按键模式
     */
    //单击
    public static final int LEFT_EAR_SHORT_PRESS = 1;
    public static final int RIGHT_EAR_SHORT_PRESS = 7;
    //双击
    public static final int LEFT_EAR_DOUBLE_CLICK = 2;
    public static final int RIGHT_EAR_DOUBLE_CLICK = 8;
    //三击
    public static final int LEFT_EAR_THREE_CLICK = 3;
    public static final int RIGHT_EAR_THREE_CLICK = 9;
    //四击
    public static final int LEFT_EAR_FOUR_CLICK = 4;
    public static final int RIGHT_EAR_FOUR_CLICK = 10;
    //五击
    public static final int LEFT_EAR_FIVES_CLICK = 5;
    public static final int RIGHT_EAR_FIVES_CLICK = 11;
    //长按
    public static final int LEFT_EAR_LONG_PRESS = 6;
    public static final int RIGHT_EAR_LONG_PRESS = 12;


    /**
     * Placement codes for the headphone dialog run from the bottom (0) to the top (2).
     */
    public static final int HEAD_PHONE_DIALOG_LOCATION_BOTTOM=0;
    public static final int HEAD_PHONE_DIALOG_LOCATION_MIDDLE=1;
    public static final int HEAD_PHONE_DIALOG_LOCATION_TOP=2;
}

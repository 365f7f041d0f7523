package com.tormeria.common.temp.model;

/**
 * Function codes bound to the six gestures of each ear, as the headset reports them (one ear per
 * reply; the other ear's fields stay 0).
 */
public class GestureInfo {
    private final int[] left = new int[6];
    private final int[] right = new int[6];

    /** codes: short, double, triple, four, five clicks and long press of one ear. */
    public GestureInfo(boolean leftEar, int[] codes) {
        System.arraycopy(codes, 0, leftEar ? left : right, 0, 6);
    }

    public int getLeft_short_press() { return left[0]; }
    public int getLeft_double_click() { return left[1]; }
    public int getLeft_three_click() { return left[2]; }
    public int getLeft_four_click() { return left[3]; }
    public int getLeft_five_click() { return left[4]; }
    public int getLeft_long_press() { return left[5]; }
    public int getRight_short_press() { return right[0]; }
    public int getRight_double_click() { return right[1]; }
    public int getRight_three_click() { return right[2]; }
    public int getRight_four_click() { return right[3]; }
    public int getRight_five_click() { return right[4]; }
    public int getRight_long_press() { return right[5]; }
}

package com.tormeria.hainotefit.model;

/** One stat card on the share card: type 1-10 and its value, or its range (data1-data2). */
public class ShareItemModel {
    private final int type;
    private final float data1;
    private final float data2;
    private final boolean whole;

    public ShareItemModel(int type, int data1) {
        this(type, data1, 0, true);
    }

    public ShareItemModel(int type, float data1) {
        this(type, data1, 0, false);
    }

    public ShareItemModel(int type, int data1, int data2) {
        this(type, data1, data2, true);
    }

    public ShareItemModel(int type, float data1, float data2) {
        this(type, data1, data2, false);
    }

    private ShareItemModel(int type, float data1, float data2, boolean whole) {
        this.type = type;
        this.data1 = data1;
        this.data2 = data2;
        this.whole = whole;
    }

    public int getType() {
        return type;
    }

    /** Shown as it reads: whole values without a fraction. */
    public Number getData1() {
        return whole ? (Number) (int) data1 : (Number) data1;
    }

    public Number getData2() {
        return whole ? (Number) (int) data2 : (Number) data2;
    }
}

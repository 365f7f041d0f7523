package com.tormeria.common.temp.event;

/**
 * A payment result; type 1 = the order is confirmed paid.
 */
public class PayEvent {
    private final int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

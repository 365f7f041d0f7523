package com.tormeria.common.temp.event;

/**
 * Asks for (type 2) or announces (type 1) a refresh of the stored user.
 */
public class RefreshUserInfoEvent {
    private final int type;

    public RefreshUserInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

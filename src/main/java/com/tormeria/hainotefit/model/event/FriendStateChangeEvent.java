package com.tormeria.hainotefit.model.event;

/** A follow changed: 333 accepted (added), 334 removed, 335 renamed or permissions edited. */
public class FriendStateChangeEvent {
    private final int type;
    private final long userId;

    public FriendStateChangeEvent(int type, long userId) {
        this.type = type;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }
}

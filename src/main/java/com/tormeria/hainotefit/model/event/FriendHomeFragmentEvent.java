package com.tormeria.hainotefit.model.event;

/** From the info sheet to the friends home: 12312 show the tip, 41231 edit permissions (data = ids). */
public class FriendHomeFragmentEvent {
    private final int type;
    private final String data;

    public FriendHomeFragmentEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}

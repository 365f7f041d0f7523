package com.tormeria.common.temp.event;

/**
 * The watch's answer to a watch-face chunk: the index it wants next (the same index to resend),
 * status 1 when the chunk checked, and the length it received.
 */
public class SendDialDataEvent {
    private final int index;
    private final int status;
    private final int length;

    public SendDialDataEvent(int index, int status, int length) {
        this.index = index;
        this.status = status;
        this.length = length;
    }

    public int getIndex() { return index; }
    public int getStatus() { return status; }
    public int getLength() { return length; }
}

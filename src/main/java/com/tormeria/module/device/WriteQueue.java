package com.tormeria.module.device;

import com.tormeria.commponent.module.device.WriteCallback;

import java.util.LinkedList;

/**
 * Commands waiting to be written, oldest first; the head is the one in flight.
 */
public class WriteQueue {
    private final LinkedList<WriteModel> queue = new LinkedList<>();

    public void add(boolean isSplit, String order, byte[] datas, WriteCallback callback) {
        queue.add(new WriteModel(order, datas, isSplit, callback));
    }

    public int size() {
        return queue.size();
    }

    /** The item in flight, or null. */
    public WriteModel get() {
        return queue.peek();
    }

    /** Drops the item in flight and returns the next one, or null when none is left. */
    public WriteModel next() {
        queue.poll();
        return queue.peek();
    }

    public static class WriteModel {
        public final String order;
        public final byte[] datas;
        public final boolean isSplit;
        public final WriteCallback callback;

        WriteModel(String order, byte[] datas, boolean isSplit, WriteCallback callback) {
            this.order = order;
            this.datas = datas;
            this.isSplit = isSplit;
            this.callback = callback;
        }
    }
}

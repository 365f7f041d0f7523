package com.tormeria.common.temp.event;

import com.tormeria.common.temp.model.GestureInfo;

/**
 * A headset reply or notice posted on EventBus: type is the query it answers (e.g. "55aa41425500")
 * or a notice name, value the decoded reply, gestureInfo the gesture functions of one ear.
 */
public class BleOrderEvent {
    private final String type;
    private final String value;
    private final GestureInfo gestureInfo;

    public BleOrderEvent(String type) {
        this(type, null, null);
    }

    public BleOrderEvent(String type, String value) {
        this(type, value, null);
    }

    public BleOrderEvent(String type, String value, GestureInfo gestureInfo) {
        this.type = type;
        this.value = value;
        this.gestureInfo = gestureInfo;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public GestureInfo getGestureInfo() {
        return gestureInfo;
    }
}

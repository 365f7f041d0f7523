package com.tormeria.feature.health.bean;

/**
 * Where steps came from: type 1 the phone, 0 a wearable; name is the device name.
 */
public class StepSourceBean {
    private final int type;
    private final String name;

    public StepSourceBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

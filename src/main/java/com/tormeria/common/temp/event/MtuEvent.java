package com.tormeria.common.temp.event;

/**
 * The watch's answer to the MTU request: its MTU and its firmware version code.
 */
public class MtuEvent {
    private final int mtu;
    private final int versionCode;

    public MtuEvent(int mtu, int versionCode) {
        this.mtu = mtu;
        this.versionCode = versionCode;
    }

    public int getMtu() { return mtu; }
    public int getVersionCode() { return versionCode; }
}

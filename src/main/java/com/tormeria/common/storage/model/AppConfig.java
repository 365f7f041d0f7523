/*
 * Plain holder of three flags, each false on a new instance, so until set the privacy agreement
 * reads as not given, the guide as not shown and headset as off.
 */
package com.tormeria.common.storage.model;

/**
 * App-wide settings kept across starts: privacy agreement, guide shown, headset mode.
 */
public class AppConfig {
    private boolean agreePrivacy;
    private boolean guide;
    private boolean headset;

    public boolean isAgreePrivacy() {
        return agreePrivacy;
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    public boolean isGuide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }

    public boolean isHeadset() {
        return headset;
    }

    public void setHeadset(boolean headset) {
        this.headset = headset;
    }
}

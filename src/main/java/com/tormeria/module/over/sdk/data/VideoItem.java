package com.tormeria.module.over.sdk.data;

/**
 * One stream of a video (read by Moshi from the stream parser): its address and resolution label.
 */
public class VideoItem {
    private String url;
    private String resolution;

    public String getUrl() {
        return url;
    }

    public String getResolution() {
        return resolution;
    }
}

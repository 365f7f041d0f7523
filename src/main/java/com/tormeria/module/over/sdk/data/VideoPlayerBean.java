package com.tormeria.module.over.sdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The stream parser's answer for one video (read by Moshi): the streams that carry sound.
 */
public class VideoPlayerBean {
    private String videoId;
    private List<VideoItem> hasSoundVideo = new ArrayList<>();

    public String getVideoId() {
        return videoId;
    }

    public List<VideoItem> getHasSoundVideo() {
        return hasSoundVideo;
    }
}

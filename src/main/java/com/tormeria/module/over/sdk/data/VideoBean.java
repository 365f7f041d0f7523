/*
 * Holds one video row as plain fields with one getter and one setter each and no other logic, so
 * every value is exactly what the filler set. Until a field is set it reads as null, or false for
 * the ad flag. Because it implements Serializable and its fields are only Strings and a boolean, a
 * whole row can be put into an Intent or Bundle extra.
 */
package com.tormeria.module.over.sdk.data;

import java.io.Serializable;

/**
 * One video row (search result, detail entry or related video). The first bean of a search page
 * also carries the next-page cursor (key, token, url); ad placeholder rows have isAd set.
 */
public class VideoBean implements Serializable {

    /**
     * Text fields are stored as given, with no parsing, trimming or checks.
     */
    private String videoId;
    private String title;
    private String thumbnail;
    private String movingThumbnail;
    /**
     * Duration, both view counts and publish time are display strings, not numbers, so sorting or
     * arithmetic on them needs parsing first.
     */
    private String duration;
    private String viewCount;
    private String shortViewCount;
    private String publishTime;
    private String author;
    private String headIcon;
    private String description;
    /**
     * The three cursor fields are read together to ask for the next page; on any bean where they
     * were never set they stay null.
     */
    private String nextPageKey;
    private String nextPageToken;
    private String nextPageUrl;
    /**
     * Defaults to false, so a row counts as a normal video unless setAd(true) is called.
     */
    private boolean ad;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMovingThumbnail() {
        return movingThumbnail;
    }

    public void setMovingThumbnail(String movingThumbnail) {
        this.movingThumbnail = movingThumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getShortViewCount() {
        return shortViewCount;
    }

    public void setShortViewCount(String shortViewCount) {
        this.shortViewCount = shortViewCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNextPageKey() {
        return nextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        this.nextPageKey = nextPageKey;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}

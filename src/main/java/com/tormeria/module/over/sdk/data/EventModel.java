/*
 * Carries one event-bus message, a message type plus an untyped payload that is read back through
 * a cast getter matching the type.
 */
package com.tormeria.module.over.sdk.data;

import java.util.List;

/**
 * EventBus message of the video module; the payload's type follows the message type.
 */
public class EventModel {

    public enum MessageType {YOUTUBEPLAYER, VIDEODETAIL, PLAYVIDEO}

    private final MessageType messageType;
    private final Object payload;

    public EventModel(MessageType messageType, Object payload) {
        this.messageType = messageType;
        this.payload = payload;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    /**
     * Unchecked cast: a payload of another type throws ClassCastException, and a null payload
     * returns null.
     */
    public VideoPlayerBean getVideoPlayerBean() {
        return (VideoPlayerBean) payload;
    }

    public List<?> getList() {
        return (List<?>) payload;
    }
}

package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a voice message; timeLength is in seconds.
 */
public class MessageAudioContentBean {
    private long id;
    private String voiceUrl;
    private int timeLength;

    public long getId() {
        return id;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getTimeLength() {
        return timeLength;
    }
}

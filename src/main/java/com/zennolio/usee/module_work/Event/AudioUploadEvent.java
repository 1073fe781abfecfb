package com.zennolio.usee.module_work.Event;

/**
 * Posted after an audio introduction is uploaded; nothing subscribes to it yet.
 */
public class AudioUploadEvent {
    private int type;
    private int timeLength;
    private String voiceUrl;

    public AudioUploadEvent(int type, int timeLength, String voiceUrl) {
        this.type = type;
        this.timeLength = timeLength;
        this.voiceUrl = voiceUrl;
    }
}

/*
 * Holds an audio message: a duration, plus the URL it inherits from the base entity, which the
 * constructor stores through setUrl.
 */
package com.zennolio.usee.module_work.chat.xmpp.messagType;

/**
 * 音频消息实体类
 */

public class AudioMessageEntity extends BaseMessageEntity {
    private int duration;


    public AudioMessageEntity(String url, int duration) {
        this.duration = duration;
        setUrl(url);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

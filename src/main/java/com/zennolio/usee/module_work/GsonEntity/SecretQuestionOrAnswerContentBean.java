/*
 * Holds one parsed notification payload: a type, the sender's id, name, head image and sex, the
 * question and answer ids, text content and a voice URL.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a secret question or answer notification.
 */
public class SecretQuestionOrAnswerContentBean {
    private int type;
    private long srcId;
    private String srcName;
    private String srcHeadImg;
    private int srcSex;
    private long questionId;
    private long answerId;
    private String content;
    /**
     * The underscored name matches the JSON key voice_url as it stands. Renaming the field without
     * a mapping annotation would leave it unfilled.
     */
    private String voice_url;

    public int getType() {
        return type;
    }

    public long getSrcId() {
        return srcId;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getSrcHeadImg() {
        return srcHeadImg;
    }

    public int getSrcSex() {
        return srcSex;
    }

    public long getQuestionId() {
        return questionId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public String getContent() {
        return content;
    }

    public String getVoice_url() {
        return voice_url;
    }
}

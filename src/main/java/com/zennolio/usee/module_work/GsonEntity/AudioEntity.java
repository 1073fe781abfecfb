/*
 * Response with a code and, in data, a voice address and its length as an int; it has the same
 * pair as UserVoiceResponseVO but is not Serializable.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class AudioEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int timeLength;
        private String voiceUrl;

        public int getTimeLength() {
            return timeLength;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }
    }
}

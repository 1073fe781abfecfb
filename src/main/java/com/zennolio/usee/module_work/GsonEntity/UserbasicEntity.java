/*
 * Holds a basic user response as a plain mutable object: an integer status code, a message and a
 * nested DataBean with a user's name, image fields and chat settings. Every accessor stores or
 * returns its field unchanged, and a fresh instance holds 0, false or null until set, so callers
 * must check data for null before reading the nested fields.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class UserbasicEntity {

    private int code;
    /**
     * Nested user payload; null until set and stored apart from code, so a caller that checks only
     * code can still meet a null here.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A smaller set of user fields than the DataBean in UserProFileEntity: name, small image, four
     * suffix strings, the anchor flag and the text and voice chat prices. The two are unrelated
     * types, so values must be copied field by field between them.
     */
    public static class DataBean {

        private String nickName;
        private String smallImage;

        private String smallPhotoSuffix;
        private String smallPhotoSuffix320;
        private String smallPhotoSuffix64;
        private String smallPhotoSuffix640;


        private boolean anchor;
        /**
         * chatPrice and voiceChatPrice are separate ints, and voiceChatOpen does not gate
         * voiceChatPrice here; each keeps whatever was last set.
         */
        private int chatPrice;
        private boolean voiceChatOpen;
        private int voiceChatPrice;

        public boolean isAnchor() {
            return anchor;
        }

        public void setAnchor(boolean anchor) {
            this.anchor = anchor;
        }

        public int getChatPrice() {
            return chatPrice;
        }

        public void setChatPrice(int chatPrice) {
            this.chatPrice = chatPrice;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getSmallPhotoSuffix() {
            return smallPhotoSuffix;
        }

        public void setSmallPhotoSuffix(String smallPhotoSuffix) {
            this.smallPhotoSuffix = smallPhotoSuffix;
        }

        public String getSmallPhotoSuffix320() {
            return smallPhotoSuffix320;
        }

        public void setSmallPhotoSuffix320(String smallPhotoSuffix320) {
            this.smallPhotoSuffix320 = smallPhotoSuffix320;
        }

        public String getSmallPhotoSuffix64() {
            return smallPhotoSuffix64;
        }

        public void setSmallPhotoSuffix64(String smallPhotoSuffix64) {
            this.smallPhotoSuffix64 = smallPhotoSuffix64;
        }

        public String getSmallPhotoSuffix640() {
            return smallPhotoSuffix640;
        }

        public void setSmallPhotoSuffix640(String smallPhotoSuffix640) {
            this.smallPhotoSuffix640 = smallPhotoSuffix640;
        }

        public boolean isVoiceChatOpen() {
            return voiceChatOpen;
        }

        public void setVoiceChatOpen(boolean voiceChatOpen) {
            this.voiceChatOpen = voiceChatOpen;
        }

        public int getVoiceChatPrice() {
            return voiceChatPrice;
        }

        public void setVoiceChatPrice(int voiceChatPrice) {
            this.voiceChatPrice = voiceChatPrice;
        }
    }
}

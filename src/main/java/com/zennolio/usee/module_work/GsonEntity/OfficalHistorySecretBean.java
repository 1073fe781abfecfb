/*
 * Pairs one question record with the answer given to it. Each record lives in its own static
 * nested class made of private fields and getter/setter pairs. No method computes, validates or
 * converts anything, so values come back exactly as set. Unset ints read as 0 and unset Strings as
 * null. Both parts of the outer object start null, so callers must null-check getQuestion and
 * getAnswer before reading through them.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class OfficalHistorySecretBean {
    /**
     * Null until setQuestion is called. getQuestion hands back the same reference, so changes made
     * through it show in this object.
     */
    private QuestionBean question;
    /**
     * Null until set, like question. Nothing ties this answer to the question's id, so whoever
     * fills the object must keep the two parts consistent.
     */
    private AnswerBean answer;

    public QuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    /**
     * Static, so it can be created without an outer instance. Its fields match the question side
     * of SecretBean but lack the sex and coordinate fields.
     */
    public static class QuestionBean {
        private int id;
        private int fromUserId;
        private String fromUserHeadImage;
        private String fromUserNickname;
        /**
         * Kept as raw text; no date format is parsed or checked here.
         */
        private String fromUserTime;
        private String content;

        public int getFromUserId() {
            return fromUserId;
        }
        public void setFromUserId(int fromUserId) {
            this.fromUserId = fromUserId;
        }
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFromUserHeadImage() {
            return fromUserHeadImage;
        }

        public void setFromUserHeadImage(String fromUserHeadImage) {
            this.fromUserHeadImage = fromUserHeadImage;
        }

        public String getFromUserNickname() {
            return fromUserNickname;
        }

        public void setFromUserNickname(String fromUserNickname) {
            this.fromUserNickname = fromUserNickname;
        }

        public String getFromUserTime() {
            return fromUserTime;
        }

        public void setFromUserTime(String fromUserTime) {
            this.fromUserTime = fromUserTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Holds the answer side. Its answerId defaults to 0, whereas SecretBean starts answerId at -1,
     * so a missing id reads differently in the two classes.
     */
    public static class AnswerBean {
        private int answerId;
        private int toUserId;
        private String toUserHeadImage;
        private String toUserNickname;
        private int toUserSex;
        /**
         * Both coordinates are strings, so numeric use needs parsing and a null check when they
         * were never set.
         */
        private String toUserLongitude;
        private String toUserLatitude;
        private String toUserTime;
        private String voiceUrl;
        /**
         * A plain int with no unit enforced here; it is 0 when never set.
         */
        private int voiceDuration;
        private int readCount;

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserHeadImage() {
            return toUserHeadImage;
        }

        public void setToUserHeadImage(String toUserHeadImage) {
            this.toUserHeadImage = toUserHeadImage;
        }

        public String getToUserNickname() {
            return toUserNickname;
        }

        public void setToUserNickname(String toUserNickname) {
            this.toUserNickname = toUserNickname;
        }

        public int getToUserSex() {
            return toUserSex;
        }

        public void setToUserSex(int toUserSex) {
            this.toUserSex = toUserSex;
        }

        public String getToUserLongitude() {
            return toUserLongitude;
        }

        public void setToUserLongitude(String toUserLongitude) {
            this.toUserLongitude = toUserLongitude;
        }

        public String getToUserLatitude() {
            return toUserLatitude;
        }

        public void setToUserLatitude(String toUserLatitude) {
            this.toUserLatitude = toUserLatitude;
        }

        public String getToUserTime() {
            return toUserTime;
        }

        public void setToUserTime(String toUserTime) {
            this.toUserTime = toUserTime;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public int getVoiceDuration() {
            return voiceDuration;
        }

        public void setVoiceDuration(int voiceDuration) {
            this.voiceDuration = voiceDuration;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }
    }
}

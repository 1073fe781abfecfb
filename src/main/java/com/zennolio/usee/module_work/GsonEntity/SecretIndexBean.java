/*
 * Gathers three parts of one response: an official question, an official answer and a page of
 * question-and-answer records. The first two split across separate nested classes what SecretBean
 * keeps in one object. The page part nests a PageBean whose result list holds SecretBean entries.
 * Every method is a plain getter or setter, so all three top-level fields stay null until set.
 * Callers must null-check each level, for example getQuestionAnswerPage().getPage().getResult().
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class SecretIndexBean {
    /**
     * Null until setOfficeQuestion is called. It is independent of officeAnswer, so either may be
     * present without the other.
     */
    private OfficeQuestionBean officeQuestion;
    private OfficeAnswerBean officeAnswer;
    /**
     * Adds one wrapping level: reaching a record takes getQuestionAnswerPage, then getPage, then
     * getResult, and any of these can be null.
     */
    private QuestionAnswerPageBean questionAnswerPage;

    public OfficeQuestionBean getOfficeQuestion() {
        return officeQuestion;
    }

    public void setOfficeQuestion(OfficeQuestionBean officeQuestion) {
        this.officeQuestion = officeQuestion;
    }

    public OfficeAnswerBean getOfficeAnswer() {
        return officeAnswer;
    }

    public void setOfficeAnswer(OfficeAnswerBean officeAnswer) {
        this.officeAnswer = officeAnswer;
    }

    public QuestionAnswerPageBean getQuestionAnswerPage() {
        return questionAnswerPage;
    }

    public void setQuestionAnswerPage(QuestionAnswerPageBean questionAnswerPage) {
        this.questionAnswerPage = questionAnswerPage;
    }

    /**
     * Has the same six fields as OfficalHistorySecretBean.QuestionBean but is a separate type, so
     * a change to one does not carry over to the other.
     */
    public static class OfficeQuestionBean {
        private int id;
        private int fromUserId;
        private String fromUserHeadImage;
        private String fromUserNickname;
        private String fromUserTime;
        private String content;

        public int getId() {
            return id;
        }
        public int getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(int fromUserId) {
            this.fromUserId = fromUserId;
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
     * Has the same eleven fields as OfficalHistorySecretBean.AnswerBean in a different order;
     * field order does not affect the accessors. answerId defaults to 0 here, not -1 as in
     * SecretBean.
     */
    public static class OfficeAnswerBean {
        private int answerId;
        private int toUserId;
        private String toUserHeadImage;
        private String toUserNickname;
        private String toUserLongitude;
        private String toUserLatitude;
        private String toUserTime;
        private String voiceUrl;
        private int toUserSex;
        private int readCount;
        private int voiceDuration;

        public int getVoiceDuration() {
            return voiceDuration;
        }

        public void setVoiceDuration(int voiceDuration) {
            this.voiceDuration = voiceDuration;
        }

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

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }
    }

    public static class QuestionAnswerPageBean {
        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Each paging value is stored as set, and none is computed from another. For instance,
         * totalCount 25 with pageSize 10 does not turn hasNext false on the third page; the flag
         * holds whatever was last passed to setHasNext.
         */
        public static class PageBean {
            private int totalCount;
            private int pageNo;
            private int pageSize;
            /**
             * Defaults to false, so an object whose flag was never set reports no next page.
             */
            private boolean hasNext;
            /**
             * Has no initial list, unlike ShortVideoHotBean's video list. getResult returns null
             * until setResult is called, and after that it returns the caller's own list rather
             * than a copy.
             */
            private List<SecretBean> result;

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public int getPageNo() {
                return pageNo;
            }

            public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public boolean isHasNext() {
                return hasNext;
            }

            public void setHasNext(boolean hasNext) {
                this.hasNext = hasNext;
            }

            public List<SecretBean> getResult() {
                return result;
            }

            public void setResult(List<SecretBean> result) {
                this.result = result;
            }

        }
    }
}

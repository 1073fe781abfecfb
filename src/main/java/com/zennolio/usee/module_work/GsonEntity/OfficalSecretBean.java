/*
 * Read-only holder for one question and a page of answers to it. QuestionBean carries the question
 * text and the asker's head image, nickname and time. AnswerPageBean wraps a PageBean whose
 * hasNext tells whether more answers can be loaded and whose result list holds one entry per
 * answer. Each answer names the answering user by id, head image, nickname, sex, location and
 * time, and carries a voice recording's URL, duration and read count.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

/**
 * One official question with a page of its answers.
 */
public class OfficalSecretBean {
    private QuestionBean question;
    private AnswerPageBean answerPage;

    public QuestionBean getQuestion() {
        return question;
    }

    public AnswerPageBean getAnswerPage() {
        return answerPage;
    }

    public static class QuestionBean {
        private String content;
        private String fromUserHeadImage;
        private String fromUserNickname;
        /**
         * fromUserTime and toUserTime are strings, so any ordering by time needs them parsed
         * first.
         */
        private String fromUserTime;

        public String getContent() {
            return content;
        }

        public String getFromUserHeadImage() {
            return fromUserHeadImage;
        }

        public String getFromUserNickname() {
            return fromUserNickname;
        }

        public String getFromUserTime() {
            return fromUserTime;
        }
    }

    public static class AnswerPageBean {
        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        public static class PageBean {
            /**
             * When false this page is the last, so request the next page only while it is true.
             */
            private boolean hasNext;
            private List<ResultBean> result;

            public boolean isHasNext() {
                return hasNext;
            }

            public List<ResultBean> getResult() {
                return result;
            }

            public static class ResultBean {
                /**
                 * answerId identifies the answer itself, separate from toUserId, which names its
                 * author.
                 */
                private int answerId;
                private int toUserId;
                private String toUserHeadImage;
                private String toUserNickname;
                private int toUserSex;
                /**
                 * Longitude and latitude come as strings and must be parsed before any distance
                 * calculation.
                 */
                private String toUserLongitude;
                private String toUserLatitude;
                private String toUserTime;
                private String voiceUrl;
                /**
                 * voiceDuration is an int with no unit fixed here.
                 */
                private int voiceDuration;
                /**
                 * readCount holds the count as delivered; nothing in this class updates it.
                 */
                private int readCount;

                public int getAnswerId() {
                    return answerId;
                }

                public int getToUserId() {
                    return toUserId;
                }

                public String getToUserHeadImage() {
                    return toUserHeadImage;
                }

                public String getToUserNickname() {
                    return toUserNickname;
                }

                public int getToUserSex() {
                    return toUserSex;
                }

                public String getToUserLongitude() {
                    return toUserLongitude;
                }

                public String getToUserLatitude() {
                    return toUserLatitude;
                }

                public String getToUserTime() {
                    return toUserTime;
                }

                public String getVoiceUrl() {
                    return voiceUrl;
                }

                public int getVoiceDuration() {
                    return voiceDuration;
                }

                public int getReadCount() {
                    return readCount;
                }
            }
        }
    }
}

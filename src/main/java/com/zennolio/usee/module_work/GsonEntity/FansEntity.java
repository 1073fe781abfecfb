/*
 * Wraps a paged list of fans. code and msg report the request's outcome, and data holds one page
 * whose result list has one entry per fan and whose totalCount counts all fans. Every value is
 * read-only except reciprocalStatus, which a caller can change on an entry already shown.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class FansEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        public static class PageBean {
            private int totalCount;
            /**
             * Holds only the current page, so totalCount may exceed its size when more pages
             * exist.
             */
            private List<ResultBean> result;

            public int getTotalCount() {
                return totalCount;
            }

            public List<ResultBean> getResult() {
                return result;
            }

            /**
             * reciprocalStatus is 1 when the user follows the fan back.
             */
            public static class ResultBean {
                private int id;
                private int fansId;
                private String nickName;
                private String smallImage;
                private String smallPhotoSuffix64;
                private String autograph;
                private int reciprocalStatus;

                public int getId() {
                    return id;
                }

                public int getFansId() {
                    return fansId;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getSmallImage() {
                    return smallImage;
                }

                public String getSmallPhotoSuffix64() {
                    return smallPhotoSuffix64;
                }

                public String getAutograph() {
                    return autograph;
                }

                public int getReciprocalStatus() {
                    return reciprocalStatus;
                }

                /**
                 * The only setter in this response, letting a caller change the follow-back flag
                 * on an entry in the list without requesting the page again.
                 */
                public void setReciprocalStatus(int reciprocalStatus) {
                    this.reciprocalStatus = reciprocalStatus;
                }
            }
        }
    }
}

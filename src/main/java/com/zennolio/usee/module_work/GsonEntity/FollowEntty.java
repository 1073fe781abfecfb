/*
 * Wraps a paged list of followed users. code reports the outcome, and data holds one page whose
 * result list has one entry per user with id, nickname, two image values and autograph. Unlike the
 * fans response it has no msg, no total count and no follow-back flag, and every field is
 * read-only.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class FollowEntty {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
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
            /**
             * Null when the page has no result field, so check it before iterating.
             */
            private List<ResultBean> result;

            public List<ResultBean> getResult() {
                return result;
            }

            public static class ResultBean {
                private int id;
                private String nickName;
                private String smallImage;
                private String smallPhotoSuffix64;
                private String autograph;

                public int getId() {
                    return id;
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
            }
        }
    }
}

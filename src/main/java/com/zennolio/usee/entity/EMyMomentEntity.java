/*
 * A result code and one page of moments: a hasNext flag and a list of ResultBean items. Getters
 * return the stored values as they are.
 */
package com.zennolio.usee.entity;

import java.util.List;

public class EMyMomentEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This flag is the only paging signal held here, and it defaults to false.
         */
        private boolean hasNext;
        private List<ResultBean> result;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ResultBean> getResult() {
            // Returns the stored list itself; it is null until set, so callers check it before
            // iterating.
            return result;
        }

        /**
         * Same fields as EDynamicBean except follow. Only lnum and like can be changed, each on
         * its own.
         */
        public static class ResultBean {
            private int id;
            private int userId;
            private String nickName;
            private String smallImage;
            private String title;
            private String url;
            private String createTime;
            private int cnum;
            private int lnum;
            private boolean like;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSmallImage() {
                return smallImage;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getCnum() {
                return cnum;
            }

            public int getLnum() {
                return lnum;
            }

            public void setLnum(int lnum) {
                this.lnum = lnum;
            }

            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }
        }
    }
}

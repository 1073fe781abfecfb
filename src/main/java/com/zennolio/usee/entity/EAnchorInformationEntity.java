/*
 * A result code plus a data block holding one user profile and one page of that user's moments.
 * All fields are private, with getters. Only follow, lnum and like have setters, so these are the
 * only values code can change after the object is filled.
 */
package com.zennolio.usee.entity;

import java.util.List;

public class EAnchorInformationEntity {
    /**
     * The result code, kept as it came in; nothing here checks or interprets it.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        /**
         * May be null even when user is present; each part of DataBean is read separately.
         */
        private MomentPageBean momentPage;

        public UserBean getUser() {
            return user;
        }

        public MomentPageBean getMomentPage() {
            return momentPage;
        }

        public static class UserBean {
            private int id;
            private String nickName;
            private String smallImage;
            private int sex;
            private int age;
            /**
             * A boolean that defaults to false until set.
             */
            private boolean follow;

            public int getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSmallImage() {
                return smallImage;
            }

            public int getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public boolean isFollow() {
                return follow;
            }

            public void setFollow(boolean follow) {
                this.follow = follow;
            }
        }

        public static class MomentPageBean {
            /**
             * getResult returns this list itself, not a copy, and it is null until set, so callers
             * check it before iterating.
             */
            private List<ResultBean> result;

            public List<ResultBean> getResult() {
                return result;
            }

            /**
             * Has the same fields as EDynamicBean except userId and follow.
             */
            public static class ResultBean {
                private int id;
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

                /**
                 * setLnum and setLike do not touch each other, so changing like does not change
                 * lnum; callers update both.
                 */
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
}

/*
 * Holds a status code and a list of users, each with id, nickname, small image and a word string.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class OneClickHelloEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String nickName;
        private String smallImage;
        /**
         * word is a plain string per user, so each user can get a different one.
         */
        private String word;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public String getWord() {
            return word;
        }
    }
}

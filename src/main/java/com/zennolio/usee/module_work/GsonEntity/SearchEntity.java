/*
 * Holds a status code and a list of matches, each with an id, nickname, image and status. data is
 * null rather than empty when the key is missing.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class SearchEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The key is id here, unlike the anchorId used by other entry types in this package.
         */
        private int id;
        private String nickName;
        private String smallImage;
        private int userStatus;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public int getUserStatus() {
            return userStatus;
        }
    }
}

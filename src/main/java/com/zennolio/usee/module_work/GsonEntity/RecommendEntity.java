/*
 * Holds a response with a status code, a message and a list of anchor entries, each with an id,
 * nickname, image, address, chat price and status. Nothing in the class assigns these fields, so
 * they are filled reflectively from JSON, and a missing key leaves 0 or null.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class RecommendEntity {
    private int code;
    private String msg;
    /**
     * Null, not empty, when the key is absent, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int anchorId;
        private String nickName;
        private String smallImage;
        private String showAddress;
        private int chatPrice;
        private int userStatus;

        public int getAnchorId() {
            return anchorId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public String getShowAddress() {
            return showAddress;
        }

        public int getChatPrice() {
            return chatPrice;
        }

        public int getUserStatus() {
            return userStatus;
        }
    }
}

/*
 * Holds a status code, a message and a list of visitor entries, each only an id and a small image.
 * data is null rather than empty when absent.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class UserVisitorEntity {
    private int code;
    private String msg;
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
        private int id;
        private String smallImage;

        public int getId() {
            return id;
        }

        public String getSmallImage() {
            return smallImage;
        }
    }
}

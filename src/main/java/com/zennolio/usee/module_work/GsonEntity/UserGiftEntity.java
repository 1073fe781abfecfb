/*
 * Holds a status code, a message and a list of gift entries, each an icon string and a quantity.
 * quantity is 0 when its key is missing.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class UserGiftEntity {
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
        private String icon;
        private int quantity;

        public String getIcon() {
            return icon;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}

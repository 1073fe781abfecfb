/*
 * Response with a code, a message and a list of rows, each an id, a name and an int coin value,
 * plus a selected flag.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class AnchorGameListEntity {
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

    /**
     * selected is the only field with a setter, so marking a row changes just this flag and leaves
     * the parsed id, name and coin as received.
     */
    public static class DataBean {
        private int id;
        private String name;
        private int coin;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCoin() {
            return coin;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

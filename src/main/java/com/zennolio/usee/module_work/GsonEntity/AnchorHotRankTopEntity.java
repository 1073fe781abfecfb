/*
 * Response with a code, a message and a list of tab rows. Each row's id, type and value stay as
 * received, while name can be replaced and screen toggled in place through the only two setters.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;
import java.util.List;

public class AnchorHotRankTopEntity {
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
     * screen is kept locally: it marks the tab whose star filter is shown.
     */
    public static class DataBean implements Serializable {
        /**
         * Every field here is a primitive or a String, which keeps this Serializable bean
         * writable; a new field of a non-serializable type would make writing it fail with
         * NotSerializableException.
         */
        private int id;
        private String name;
        private int type;
        private String value;
        private boolean screen;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public boolean isScreen() {
            return screen;
        }

        public void setScreen(boolean screen) {
            this.screen = screen;
        }
    }
}

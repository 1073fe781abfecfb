package com.zennolio.usee.module_common.entity;

import java.util.List;

/**
 * Answer of /api/liveConfig: a list of server settings, each an id (see LiveConfigStatus) and its
 * value as a string.
 */
public class LiveConfig {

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
        /**
         * A URL, a number or a JSON text, by id.
         */
        private String data;

        public int getId() {
            return id;
        }

        public String getData() {
            return data;
        }
    }
}

/*
 * Holds a status code and a list of messages, each with its id, sender id, receiver id, content
 * string and creation time.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class MessageEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private long srcId;
        private long destId;
        private String content;
        /**
         * A long with no unit fixed in this class, so check where it comes from before converting
         * it to a date.
         */
        private long createTime;

        public long getId() {
            return id;
        }

        public long getSrcId() {
            return srcId;
        }

        public long getDestId() {
            return destId;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}

/*
 * Holds a status code. The nested DataBean has no fields and only groups MaxMessageBean, which
 * holds a message's content, type, creation time and tag.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class MessageUserBean {
    private int code;

    public int getCode() {
        return code;
    }

    public static class DataBean {

        public static class MaxMessageBean {
            private String content;
            private int type;
            private long createTime;
            private long tag;

            public String getContent() {
                return content;
            }

            public int getType() {
                return type;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getTag() {
                return tag;
            }
        }
    }
}

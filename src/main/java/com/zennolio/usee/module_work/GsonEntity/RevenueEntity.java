package com.zennolio.usee.module_work.GsonEntity;

public class RevenueEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long total;
        private long remaining;

        public long getTotal() {
            return total;
        }

        public long getRemaining() {
            return remaining;
        }
    }
}

package com.zennolio.usee.module_work.GsonEntity;

public class UploadVideoEntity {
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
        private int id;
        private String fileUrl;

        public int getId() {
            return id;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}

/*
 * Holds a status code, a message and a data object whose only field is the URL of the uploaded
 * file.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class UploadImage {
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
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }
    }
}

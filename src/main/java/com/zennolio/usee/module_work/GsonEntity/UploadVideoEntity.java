/*
 * Holds a status code, a message and an untyped data value, so any JSON shape in that slot parses
 * without error.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * data is only checked for presence.
 */
public class UploadVideoEntity {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}

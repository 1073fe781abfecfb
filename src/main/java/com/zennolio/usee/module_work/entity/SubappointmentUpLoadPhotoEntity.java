package com.zennolio.usee.module_work.entity;

/**
 * data is the URL of the uploaded photo.
 */
public class SubappointmentUpLoadPhotoEntity {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}

/*
 * Reply shape with a status code, a message and a string payload, read by getter only.
 */
package com.zennolio.usee.module_work.entity;

/**
 * data is the WeChat id.
 */
public class WatchWechatEntity {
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

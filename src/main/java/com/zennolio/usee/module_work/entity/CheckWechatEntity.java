package com.zennolio.usee.module_work.entity;

/**
 * data is true when the user's WeChat id may be shown.
 */
public class CheckWechatEntity {
    private int code;
    private String msg;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isData() {
        return data;
    }
}

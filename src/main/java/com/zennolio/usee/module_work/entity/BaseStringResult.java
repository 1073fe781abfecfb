/*
 * Reply shape with only a status code and a message, and no payload.
 */
package com.zennolio.usee.module_work.entity;

public class BaseStringResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Generic reply shape: a status code, a message and a typed payload, read by getter only.
 */
package com.zennolio.usee.module_work.entity;

public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

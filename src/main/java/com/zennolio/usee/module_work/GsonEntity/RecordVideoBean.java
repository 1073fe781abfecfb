/*
 * Holds a status code and a single result string read from a response.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class RecordVideoBean {
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}

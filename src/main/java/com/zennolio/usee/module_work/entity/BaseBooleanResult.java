/*
 * Pairs an int result code with a boolean data value, both read-only.
 */
package com.zennolio.usee.module_work.entity;

public class BaseBooleanResult {
    private int code;
    private boolean data;

    public int getCode() {
        return code;
    }

    public boolean isData() {
        return data;
    }
}

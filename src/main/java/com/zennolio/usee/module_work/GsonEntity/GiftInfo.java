/*
 * Wraps the gift panel data: a status code, a message, and a list of GiftTab entries, one per tab.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class GiftInfo {
    private int code;
    private String msg;
    private List<GiftTab> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GiftTab> getData() {
        return data;
    }
}

/*
 * Holds a status code and message only; there is no data field to read.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class SubmitAppointmentEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

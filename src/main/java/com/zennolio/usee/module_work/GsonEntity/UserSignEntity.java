/*
 * Holds only a status code; nothing else in the response is read here.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class UserSignEntity {
    private int code;

    public int getCode() {
        return code;
    }
}

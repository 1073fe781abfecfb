/*
 * Holds a status code and a token string; the token is null when the response carries no data
 * field.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * data is the upload token.
 */
public class QiNiuTokenEntity {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}

/*
 * Holds the HTTP status code that marks a request as successful.
 */
package com.zennolio.usee.module_common.net;

public class Code {
    //http请求成功code
    public static final int OK = 200;
}

/*
 * Checked IOException subtype for network request errors; each constructor passes its message and
 * cause straight to IOException.
 */
package com.zennolio.usee.module_common.net;

import java.io.IOException;

/**
 * 网络请求错误异常
 */
public class NetworkErrorException extends IOException {

    public NetworkErrorException() {
        super();
    }

    public NetworkErrorException(String s) {
        super(s);
    }

    public NetworkErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkErrorException(Throwable cause) {
        super(cause);
    }

}

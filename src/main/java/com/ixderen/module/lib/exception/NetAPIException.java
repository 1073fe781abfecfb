package com.ixderen.module.lib.exception;

/**
 * Thrown when data returned by the server has an unexpected form (for example a date that does
 * not match its pattern).
 */
public class NetAPIException extends Exception {

    public NetAPIException(String message) {
        super(message);
    }
}

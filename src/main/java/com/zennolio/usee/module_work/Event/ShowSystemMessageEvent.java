/*
 * Holds one message string that is private, set only in the constructor and has no setter.
 */
package com.zennolio.usee.module_work.Event;

public class ShowSystemMessageEvent {
    private String message;

    public ShowSystemMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

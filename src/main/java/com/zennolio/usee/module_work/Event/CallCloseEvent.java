/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc   : 主播详情
 */
public class CallCloseEvent {
    public CallCloseEvent() {
    }
}

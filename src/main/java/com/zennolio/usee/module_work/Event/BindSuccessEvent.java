/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc:程序重连保存cid
 */

public class BindSuccessEvent {
    public BindSuccessEvent() {
    }
}

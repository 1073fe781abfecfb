/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc   : 推拉流用
 */

public class UnregisterEvent {
    public UnregisterEvent() {
    }
}

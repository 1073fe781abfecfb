/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * 主动返回 返回首页
 */

public class GotoTopEvent {
    public GotoTopEvent() {
    }
}

/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc:实时更新顶部金币通知
 */

public class RefreshBannner {
    public RefreshBannner() {
    }
}

/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * 宝箱 点击oenpos协议联网弹窗重连后 通知刷新
 */

public class ApplicationReConnectEvent {
    public ApplicationReConnectEvent() {
    }
}

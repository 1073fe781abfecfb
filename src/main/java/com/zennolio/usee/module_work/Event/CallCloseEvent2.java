/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc   : 关闭主播个人中心和对方信息
 */
public class CallCloseEvent2 {
    public CallCloseEvent2() {
    }
}

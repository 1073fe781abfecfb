/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc:启动APP 搜索定位
 */

public class OpenLccationEvent {
    public OpenLccationEvent() {
    }
}

/*
 * Wraps one DynamicBean by reference, so a receiver sees the caller's own object, and
 * setDynamicBean can swap it.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_work.entity.DynamicBean;

public class ShowSendGiftViewEvent {
    DynamicBean dynamicBean;

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public ShowSendGiftViewEvent(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }
}

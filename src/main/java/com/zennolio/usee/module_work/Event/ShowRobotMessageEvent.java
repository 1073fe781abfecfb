package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_work.entity.ContactBean;

/**
 * A new robot message, shown as a pop-up for the contact it came from.
 */
public class ShowRobotMessageEvent {
    private ContactBean contactBean;

    public ShowRobotMessageEvent(ContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public ContactBean getContactBean() {
        return contactBean;
    }
}

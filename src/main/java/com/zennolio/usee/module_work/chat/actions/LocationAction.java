/*
 * Chat action that passes 1 and 1 to the base constructor; its click handler does no work.
 */
package com.zennolio.usee.module_work.chat.actions;

/**
 * 地理位置
 */
public class LocationAction extends BaseAction {

    private final static String TAG = "LocationAction";

    public LocationAction() {
        super(1, 1);
    }

    @Override
    public void onClick() {
    }

}

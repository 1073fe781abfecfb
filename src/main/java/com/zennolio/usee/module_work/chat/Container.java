/*
 * Immutable holder that bundles the Activity, account, session type and ModuleProxy shared by chat
 * components. sessionType is meant to take one of the three SESSION_TYPE constants, but the
 * constructor does not check this.
 */
package com.zennolio.usee.module_work.chat;

import android.app.Activity;

public class Container {
    public static final int SESSION_TYPE_P2P = 0;
    public static final int SESSION_TYPE_TEAM = 1;
    public static final int SESSION_TYPE_CHATROOM = 2;

    public final Activity activity;
    public final String account;
    public final int sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, int sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}

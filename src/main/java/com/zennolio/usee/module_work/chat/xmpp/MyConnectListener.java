/*
 * Reacts to a failed XMPP ping by posting an ImEvent with IM_XMPP_BREAK_ONLINE on the default
 * EventBus, so subscribers can treat the connection as dropped.
 */
package com.zennolio.usee.module_work.chat.xmpp;

import com.ixderen.module.lib.utils.DebugLog;
import com.zennolio.usee.module_work.Event.ImEvent;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smackx.ping.PingFailedListener;

public class MyConnectListener implements PingFailedListener {
    @Override
    public void pingFailed() {
        DebugLog.d("XmppService", "=====================断开连接");
        EventBus.getDefault().post(new ImEvent(ImEvent.IM_XMPP_BREAK_ONLINE));
    }
}

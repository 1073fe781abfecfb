/*
 * Contract a chat module uses to reach its host: sending a MessageBean or plain string, adding
 * messages or marking failed uploads, and reacting to the input panel, long clicks, footer clicks
 * and finished audio recordings.
 */
package com.zennolio.usee.module_work.chat;

import com.zennolio.usee.module_work.entity.MessageBean;

public interface ModuleProxy {
    boolean sendMessage(MessageBean message);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(MessageBean message);

    void onAudioRecordSuccess(String filePath, int duration);

    void addMessage(MessageBean message);

    void uploadMessageFail(MessageBean message);

    boolean sendMessage(String str);
}

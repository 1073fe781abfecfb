/*
 * Integer chat status codes: 0 for other chats, 1 for voice chat acceptance.
 */
package com.zennolio.usee.module_common.entity;

public class ChatStatus {
    /**
     * 其他
     */
    public static int otherChat = 0;
    /**
     * 是否接受语音聊天
     */
    public static int voiceChat = 1;
}

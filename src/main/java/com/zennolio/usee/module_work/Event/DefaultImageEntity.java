/*
 * Groups three int source codes and gives static getters for two of them, so FROM_CHAT_PLAY is
 * read directly.
 */
package com.zennolio.usee.module_work.Event;

public class DefaultImageEntity {
    public static final int FROM_CHAT = 0x001;//免费体验条发送语音触发
    public static final int FROM_ANCHORAPPLY = 0x002;
    public static final int FROM_CHAT_PLAY = 0x003;//免费体验条发送语音触发后播放一条语音触发
    public static int getFromChat() {
        return FROM_CHAT;
    }
    public static int getFromAnchorapply() {
        return FROM_ANCHORAPPLY;
    }
}

package com.zennolio.usee.entity;

/**
 * One line of the live chat: type 1 is the notice, 2 a user who came in, 3 a chat message.
 */
public class LiveChatBean {
    private String content;
    private int type;
    private String userName;

    public LiveChatBean(String content, int type, String userName) {
        this.content = content;
        this.type = type;
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }
}

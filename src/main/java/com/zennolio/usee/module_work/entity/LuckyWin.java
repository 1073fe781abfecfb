package com.zennolio.usee.module_work.entity;

/**
 * A lucky win on a gift: the sender, the receiver, the gift id and the multiple won.
 */
public class LuckyWin {
    private int id;
    private long fromUserIdx;
    private long toUserIdx;
    private int winCount;

    public int getId() {
        return id;
    }

    public long getFromUserIdx() {
        return fromUserIdx;
    }

    public long getToUserIdx() {
        return toUserIdx;
    }

    public int getWinCount() {
        return winCount;
    }
}

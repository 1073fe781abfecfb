package com.zennolio.usee.module_work.entity;

/**
 * A gift rain on a gift: the sender, the receiver and the gift id.
 */
public class GiftRain {
    private int id;
    private long fromIdx;
    private long toIdx;

    public int getId() {
        return id;
    }

    public long getFromIdx() {
        return fromIdx;
    }

    public long getToIdx() {
        return toIdx;
    }
}

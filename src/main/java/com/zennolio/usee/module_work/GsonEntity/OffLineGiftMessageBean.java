package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of an offline gift message: giftType 2 and 3 are the big animated gifts.
 */
public class OffLineGiftMessageBean {
    private int giftId;
    private int giftType;

    public int getGiftId() {
        return giftId;
    }

    public int getGiftType() {
        return giftType;
    }
}

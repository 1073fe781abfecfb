/*
 * Mutable pair of a gift id and a quantity; unlike most beans here it has setters, so code can
 * fill it in as well as read it.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a gift message.
 */
public class MessageGiftContentBean {
    private int giftId;
    private int quantity;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}

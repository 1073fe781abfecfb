package com.zennolio.usee.module_work.Event;

/**
 * type is the VIP type (or coin item) paid for; state is 1 when the payment succeeded, 0
 * otherwise.
 */
public class VipPayEvent {
    private int type;
    private int state;

    public VipPayEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}

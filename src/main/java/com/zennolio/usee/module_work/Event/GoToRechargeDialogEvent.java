package com.zennolio.usee.module_work.Event;

/**
 * fromWhere tells which screen asked; each subscriber opens the recharge dialog only for its own
 * value.
 */
public class GoToRechargeDialogEvent {
    private int fromWhere;

    public GoToRechargeDialogEvent(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getFromWhere() {
        return fromWhere;
    }
}

package com.zennolio.usee.event;

/**
 * Immutable event holding the id of a deleted moment; EDynamicFollowFragment posts it and also
 * removes that moment when it receives it.
 */
public class DynamicDelEvent {
    private int dynamicId;

    public DynamicDelEvent(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getDynamicId() {
        return dynamicId;
    }

}

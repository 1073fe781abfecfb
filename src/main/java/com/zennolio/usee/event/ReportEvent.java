package com.zennolio.usee.event;

/**
 * Immutable event with a moment id and a report type. EDynamicFollowFragment ignores type 1 and
 * removes the moment for any other type.
 */
public class ReportEvent {
    private int dynamicId;
    private int type;

    public ReportEvent(int dynamicId, int type) {
        this.dynamicId = dynamicId;
        this.type = type;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getType() {
        return type;
    }
}

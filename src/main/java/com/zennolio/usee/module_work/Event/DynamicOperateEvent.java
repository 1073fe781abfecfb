/*
 * Pairs a dynamic id with an operation code. Both are set in the constructor and can be replaced
 * through setters.
 */
package com.zennolio.usee.module_work.Event;

public class DynamicOperateEvent {
    /**
     * The codes run from 0 to 2, so TYPE_REPORT equals 0, the value an unassigned int field holds.
     */
    public static final int TYPE_REPORT = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_UNINTERESTED = 2;

    private int type;
    private int dynamicId;

    public DynamicOperateEvent(int type, int dynamicId) {
        this.type = type;
        this.dynamicId = dynamicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }
}

/*
 * Carries a checked flag, a dynamic id and a zanCount. All three are set in the constructor and
 * can be changed through setters.
 */
package com.zennolio.usee.module_work.Event;

public class ZanOperateEvent {
    private boolean isChecked;
    private int dynamicId;
    private int zanCount;

    /**
     * The argument order is the checked flag, then dynamicId, then zanCount, and because both
     * counts are ints, swapping them still compiles.
     */
    public ZanOperateEvent(boolean isChecked, int dynamicId, int zanCount) {
        this.isChecked = isChecked;
        this.dynamicId = dynamicId;
        this.zanCount = zanCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }
}

/*
 * Holds one autoCycle flag that the constructor sets and setAutoCycle can change afterwards.
 */
package com.zennolio.usee.module_work.Event;

public class StartCycleEvent {
    private boolean autoCycle;

    public boolean isAutoCycle() {
        return autoCycle;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public StartCycleEvent(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }
}

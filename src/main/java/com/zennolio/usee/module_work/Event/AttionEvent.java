/*
 * Carries an attention on/off flag and a position index. Both are set in the constructor and can
 * be changed through setters.
 */
package com.zennolio.usee.module_work.Event;

public class AttionEvent {
    private boolean attention;

    /**
     * The position is stored as given, with no range check.
     */
    private int position;

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AttionEvent(boolean attention, int position) {
        this.attention = attention;
        this.position = position;
    }
}

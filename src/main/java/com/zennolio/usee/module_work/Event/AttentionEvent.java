/*
 * Immutable event pairing a follow flag with an anchor id; both are set once in the constructor
 * and, with no setters, only read afterward.
 */
package com.zennolio.usee.module_work.Event;

public class AttentionEvent {
    private boolean attention;
    private int anchorId;

    public AttentionEvent(boolean attention, int anchorId) {
        this.attention = attention;
        this.anchorId = anchorId;
    }

    public boolean isAttention() {
        return attention;
    }

    public int getAnchorId() {
        return anchorId;
    }
}

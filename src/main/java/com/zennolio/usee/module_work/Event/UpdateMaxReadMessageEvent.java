/*
 * Carries a message id together with the two ids marked fid and tid. All three are longs set in
 * the constructor and can be replaced through setters.
 */
package com.zennolio.usee.module_work.Event;

public class UpdateMaxReadMessageEvent {

    private long messageId;
    private long formId;//fid
    private long toId;//tid

    /**
     * The argument order is messageId, formId, toId, and because all three are longs, swapping any
     * two still compiles.
     */
    public UpdateMaxReadMessageEvent(long messageId, long formId, long toId) {
        this.messageId = messageId;
        this.formId = formId;
        this.toId = toId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }
}

package com.zennolio.usee.module_common.event;

/**
 * A command between the one-to-one call fragments. msgType says what to do (1 swap the big and
 * small video, 2 mute the local audio, 5 speakerphone, 7 the call ends, 8 beauty filter; the
 * normal-call fragment also posts 3 when its view is made); msgContent carries the value, a
 * Boolean for 1, 2, 5 and 8.
 */
public class OTOVideoEvent {
    private final int msgType;
    private final Object msgContent;

    public OTOVideoEvent(int msgType, Object msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getMsgContent() {
        return msgContent;
    }
}

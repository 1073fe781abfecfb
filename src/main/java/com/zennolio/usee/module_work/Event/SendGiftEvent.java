/*
 * A marker object with no fields, so its class alone is the signal.
 */
package com.zennolio.usee.module_work.Event;

public class SendGiftEvent {
    public SendGiftEvent() {
    }
}

/*
 * Event carrying one request code, set once in the constructor and read back with no setter.
 */
package com.zennolio.usee.module_work.Event;

public class GetVideoFromLocalEvent {
    private int requestCode;

    public GetVideoFromLocalEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}

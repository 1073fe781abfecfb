package com.zennolio.usee.module_work.Event;

/**
 * state 0 resumes the home web view, 1 pauses it.
 */
public class WebViewEvent {
    private int state;

    public WebViewEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

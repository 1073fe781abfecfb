package com.zennolio.usee.module_work.Event;

/**
 * state is 1 when the coin payment succeeded, 0 otherwise.
 */
public class CoinPayEvent {
    private int state;

    public CoinPayEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

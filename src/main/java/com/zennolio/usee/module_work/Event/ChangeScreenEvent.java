/*
 * Holds one screen flag that the constructor sets and the accessors read or replace.
 */
package com.zennolio.usee.module_work.Event;

public class ChangeScreenEvent {

    private boolean isScreen;

    public boolean isScreen() {
        return isScreen;
    }

    public void setScreen(boolean screen) {
        isScreen = screen;
    }

    public ChangeScreenEvent(boolean screen) {
        isScreen = screen;
    }
}

/*
 * Has the same shape as ChangeScreenEvent: one screen flag set in the constructor, with a getter
 * and a setter.
 */
package com.zennolio.usee.module_work.Event;

public class ScreenEvent {
    private boolean isScreen;

    public ScreenEvent(boolean screen) {
        isScreen = screen;
    }

    public boolean isScreen() {
        return isScreen;
    }

    public void setScreen(boolean screen) {
        isScreen = screen;
    }
}

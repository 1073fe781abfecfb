package com.zennolio.usee.module_work.chat.actions;

import android.app.Activity;
import android.content.Intent;

import com.zennolio.usee.module_work.chat.Container;

import java.io.Serializable;

/**
 * One entry of the chat input's "+" panel: an icon, a title and what a tap does. The InputPanel
 * gives each action its chat Container and its index in the panel; results of activities an
 * action starts with makeRequestCode come back to that action's onActivityResult through
 * InputPanel.onActivityResult.
 */
public abstract class BaseAction implements Serializable {

    private int iconResId;
    private int titleId;

    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void onClick();

    /**
     * Called with the action's own request code (the one given to makeRequestCode) for a
     * RESULT_OK result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * An activity request code that routes the result back to this action: the panel index + 1
     * in the high byte, requestCode (0..255) in the low byte.
     */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}

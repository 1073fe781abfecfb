package com.zennolio.usee.module_work.Event;

/**
 * id is the user whose moments are to be removed from the lists.
 */
public class DynamicDeleteEvent {
    private int id;

    public DynamicDeleteEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

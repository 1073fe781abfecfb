package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

/**
 * One tab of the gift panel.
 */
public class GiftTab {
    private String name;
    private List<Gift> gifts;

    public String getName() {
        return name;
    }

    public List<Gift> getGifts() {
        return gifts;
    }
}

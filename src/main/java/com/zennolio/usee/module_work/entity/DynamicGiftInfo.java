package com.zennolio.usee.module_work.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A user who sent a gift to a moment, as a cell of the gift row. itemType 1 is the head shown
 * while the moment has no gifts; the first cell of a loaded row (itemType 0, no pic) is the gift
 * rank button.
 */
public class DynamicGiftInfo implements MultiItemEntity {
    private int userId;
    private String pic;
    private transient int itemType;

    public DynamicGiftInfo() {
    }

    public DynamicGiftInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getUserId() {
        return userId;
    }

    public String getPic() {
        return pic;
    }

    public int getItemType() {
        return itemType;
    }
}

/*
 * Describes one impression tag by id, English name and color, with a selector flag that the tag
 * pickers set; the class is Serializable, so a serialized tag keeps its selection state.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;

/**
 * An impression tag; selector is kept locally by the tag pickers.
 */
public class ImpressTagEntity implements Serializable {
    private long id;
    private String enName;
    private String color;
    private boolean selector;

    public long getId() {
        return id;
    }

    public String getEnName() {
        return enName;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}

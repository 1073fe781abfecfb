package com.zennolio.usee.module_work.entity;

/**
 * One cell of the picture grid; add marks the trailing \"add picture\" cell.
 */
public class TmpImageItem {
    private String image;
    private boolean add;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}

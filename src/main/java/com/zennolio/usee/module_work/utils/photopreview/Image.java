package com.zennolio.usee.module_work.utils.photopreview;

import java.io.Serializable;

/**
 * One picture of the full-screen preview: its address (a URL or a file:// path), whether it is a
 * GIF, whether it is free or a paid ("cost") photo, and the id of the user it belongs to.
 */
public class Image implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private boolean isGif;
    private boolean isfree;
    private boolean costPhoto;
    private int id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isIsfree() {
        return isfree;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public boolean isCostPhoto() {
        return costPhoto;
    }

    public void setCostPhoto(boolean costPhoto) {
        this.costPhoto = costPhoto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

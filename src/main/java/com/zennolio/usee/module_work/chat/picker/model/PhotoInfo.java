package com.zennolio.usee.module_work.chat.picker.model;

import java.io.Serializable;

/**
 * One picked image (or, for a moment's video or voice, the picked file): its path on the device,
 * the same as a file:// URI for image loaders, and its size in pixels when known.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String absolutePath;
    private int width;
    private int height;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * The file as a file:// URI.
     */
    public String getFilePath() {
        return absolutePath == null ? null : "file://" + absolutePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

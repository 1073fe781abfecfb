package com.zennolio.usee.module_work.videopick;

import java.io.Serializable;

/**
 * A video picked from the media store, as VideoGridActivity returns it under
 * VideoGridActivity.EXTRA_RESULT_ITEMS: file path, display name, duration in milliseconds and
 * size in pixels. image is a cover picture path when a caller has made one.
 */
public class VideoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public String image;
    public long timeLong;
    public int width;
    public int height;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

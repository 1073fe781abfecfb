package com.zennolio.usee.module_work.utils;

/**
 * Display size of a picture thumbnail in chat and moment lists.
 */
public class ImageUtil {

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Scales a picture so its longer edge is at most maxEdge and its shorter edge at least minEdge,
     * keeping the aspect ratio as far as both bounds allow. An unknown size gives a minEdge square.
     */
    public static ImageSize getThumbnailDisplaySize(float srcWidth, float srcHeight, float maxEdge, float minEdge) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize((int) minEdge, (int) minEdge);
        }
        float longEdge = Math.max(srcWidth, srcHeight);
        float shortEdge = Math.min(srcWidth, srcHeight);
        float scale = 1;
        if (longEdge > maxEdge) {
            scale = maxEdge / longEdge;
        }
        if (shortEdge * scale < minEdge) {
            scale = minEdge / shortEdge;
        }
        int width = (int) Math.min(srcWidth * scale, maxEdge);
        int height = (int) Math.min(srcHeight * scale, maxEdge);
        return new ImageSize(width, height);
    }
}

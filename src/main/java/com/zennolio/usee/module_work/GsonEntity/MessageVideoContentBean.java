/*
 * Read-only content of a video message: its id, a video URL and a photo URL, the price, the free
 * flag and whether it has been paid for.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a video message: free is sent as 1 for true.
 */
public class MessageVideoContentBean {
    private long id;
    private String videoUrl;
    private String videoPhotoUrl;
    private int price;
    /**
     * free is an int while paid is a boolean, so compare free with 1 rather than testing it as a
     * flag.
     */
    private int free;
    private boolean paid;

    public long getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPhotoUrl() {
        return videoPhotoUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getFree() {
        return free;
    }

    public boolean isPaid() {
        return paid;
    }
}

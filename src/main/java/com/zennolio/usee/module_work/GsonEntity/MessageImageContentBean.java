package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of an image message (types 2 and 5): free and secret are sent as 1 for true.
 */
public class MessageImageContentBean {
    private long id;
    private String imgAddress;
    private int free;
    private int secret;
    private int secretPhotoPrice;
    private boolean paid;

    public long getId() {
        return id;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public int getFree() {
        return free;
    }

    public int getSecret() {
        return secret;
    }

    public int getSecretPhotoPrice() {
        return secretPhotoPrice;
    }

    public boolean isPaid() {
        return paid;
    }
}

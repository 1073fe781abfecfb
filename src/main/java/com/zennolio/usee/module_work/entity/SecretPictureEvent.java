/*
 * Carries a secret photo's free flag and its price as one object, set at construction and
 * changeable through setters; unlike SecretPrice it does not implement Serializable.
 */
package com.zennolio.usee.module_work.entity;

public class SecretPictureEvent {
    private boolean free;
    private int secretPhotoPrice;

    public SecretPictureEvent(boolean free, int secretPhotoPrice) {
        this.free = free;
        this.secretPhotoPrice = secretPhotoPrice;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getSecretPhotoPrice() {
        return secretPhotoPrice;
    }

    public void setSecretPhotoPrice(int secretPhotoPrice) {
        this.secretPhotoPrice = secretPhotoPrice;
    }
}

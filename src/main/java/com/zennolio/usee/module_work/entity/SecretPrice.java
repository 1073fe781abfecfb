/*
 * A Serializable holder for a secret photo's free flag and price, filled through setters after
 * default construction; until then the fields stay false and 0.
 */
package com.zennolio.usee.module_work.entity;

import java.io.Serializable;

public class SecretPrice implements Serializable {
    private boolean free;
    private int secretPhotoPrice;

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

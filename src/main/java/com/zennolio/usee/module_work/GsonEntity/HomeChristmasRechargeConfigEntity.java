package com.zennolio.usee.module_work.GsonEntity;

/**
 * The Christmas recharge banner on the main screen.
 */
public class HomeChristmasRechargeConfigEntity {
    private boolean open;
    private String imageUrl;
    private String h5Url;

    public boolean isOpen() {
        return open;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getH5Url() {
        return h5Url;
    }
}

/*
 * Holds one boolean, passed to the constructor, that isRefreshOrVideo reads and its setter
 * replaces.
 */
package com.zennolio.usee.module_work.Event;

public class PersonInfoRefresh {
    private boolean isRefreshOrVideo;

    public boolean isRefreshOrVideo() {
        return isRefreshOrVideo;
    }

    public void setRefreshOrVideo(boolean refreshOrVideo) {
        isRefreshOrVideo = refreshOrVideo;
    }

    public PersonInfoRefresh(boolean isRefreshOrVideo) {
        this.isRefreshOrVideo = isRefreshOrVideo;

    }
}

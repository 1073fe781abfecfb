/*
 * Read-only holder for one nearby user's id, nickname and image; with no setters, each field keeps
 * its default (null or 0) unless filled from outside.
 */
package com.zennolio.usee.entity;

/**
 * A user nearby; distance is display text.
 */
public class NearPerson {
    private int id;
    private String nickName;
    private String smallImage;
    private String distance;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getDistance() {
        return distance;
    }
}

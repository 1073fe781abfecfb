/*
 * Holds one appointment as plain fields, read through getters; num, state and arrange also have
 * setters, so a list item can be changed in place without building a new object.
 */
package com.zennolio.usee.module_work.entity;

import java.util.List;

/**
 * An appointment of the appointment list. type, distance and timePoint are display text;
 * userPhotos are the head images of the users who joined.
 */
public class AppointmentModule {
    /**
     * The int and boolean fields start at 0 or false and are never null; the String and List
     * fields start as null.
     */
    private int id;
    private int userId;
    private String nickName;
    private String smallImage;
    private int sex;
    private String content;
    private String type;
    private String address;
    private String distance;
    private String timePoint;
    private String photo;
    private String locationPhoto;
    /**
     * num, state and arrange are the only fields that can change after construction through this
     * class's own methods.
     */
    private int num;
    private int state;
    private boolean arrange;
    /**
     * Null unless set from outside; no code here creates an empty list.
     */
    private List<String> userPhotos;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public int getSex() {
        return sex;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLocationPhoto() {
        return locationPhoto;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isArrange() {
        return arrange;
    }

    public void setArrange(boolean arrange) {
        this.arrange = arrange;
    }

    public List<String> getUserPhotos() {
        return userPhotos;
    }
}

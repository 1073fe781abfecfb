/*
 * Carries a gift id with sender and receiver ids and icon paths, as a plain data holder.
 */
package com.zennolio.usee.module_work.entity;

public class CocosGiftInfoBean {
    /**
     * Asset path that each icon field holds until a constructor or setter gives another value.
     */
    public static final String DEFAULT_USER_ICON = "assets/animation/defaulthead.png";

    private int giftId;
    private String fromUserIcon = DEFAULT_USER_ICON;
    private String toUserIcon = DEFAULT_USER_ICON;
    private long fromUserId;
    private long toUserId;

    /**
     * Only the gift id is set; both icons keep the default asset path and both user ids stay 0.
     */
    public CocosGiftInfoBean(int giftId) {
        this.giftId = giftId;
    }

    /**
     * Overwrites both default icons with the given values, even if they are null.
     */
    public CocosGiftInfoBean(int giftId, long fromUserId, long toUserId, String fromUserIcon, String toUserIcon) {
        this.giftId = giftId;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.fromUserIcon = fromUserIcon;
        this.toUserIcon = toUserIcon;
    }

    /**
     * Replaces both icons but leaves both user ids at 0.
     */
    public CocosGiftInfoBean(int giftId, String fromUserIcon, String toUserIcon) {
        this.giftId = giftId;
        this.fromUserIcon = fromUserIcon;
        this.toUserIcon = toUserIcon;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getFromUserIcon() {
        return fromUserIcon;
    }

    public void setFromUserIcon(String fromUserIcon) {
        this.fromUserIcon = fromUserIcon;
    }

    public String getToUserIcon() {
        return toUserIcon;
    }

    public void setToUserIcon(String toUserIcon) {
        this.toUserIcon = toUserIcon;
    }
}

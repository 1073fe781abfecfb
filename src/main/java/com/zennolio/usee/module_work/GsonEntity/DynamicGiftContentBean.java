/*
 * Read-only holder for a gift on a moment: which moment, which gift and how many, plus a nested
 * sender with nickname, small image and sex.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a gift sent to a moment.
 */
public class DynamicGiftContentBean {
    private long momentId;
    private int giftId;
    private int quantity;
    /**
     * Null if the sender block is missing, so read its fields only after a null check.
     */
    private SrcUserBean srcUser;

    public long getMomentId() {
        return momentId;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getQuantity() {
        return quantity;
    }

    public SrcUserBean getSrcUser() {
        return srcUser;
    }

    public static class SrcUserBean {
        private String nickName;
        private String smallImage;
        private int sex;

        public String getNickName() {
            return nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public int getSex() {
            return sex;
        }
    }
}

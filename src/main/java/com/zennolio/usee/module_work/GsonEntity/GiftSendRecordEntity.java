/*
 * Holds a list of gift-sending records, each naming sender and receiver by id, nickname and large
 * image, plus the gift id and how many were sent; all fields are read-only.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class GiftSendRecordEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int senderId;
        private int receiverId;
        /**
         * The sender's fields use the form prefix and the receiver's the to prefix, matching
         * senderId and receiverId.
         */
        private String formNickName;
        private String formBigImage;
        private String toNickName;
        private String toBigImage;
        private int giftId;
        private int quantity;

        public int getSenderId() {
            return senderId;
        }

        public int getReceiverId() {
            return receiverId;
        }

        public String getFormNickName() {
            return formNickName;
        }

        public String getFormBigImage() {
            return formBigImage;
        }

        public String getToNickName() {
            return toNickName;
        }

        public String getToBigImage() {
            return toBigImage;
        }

        public int getGiftId() {
            return giftId;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}

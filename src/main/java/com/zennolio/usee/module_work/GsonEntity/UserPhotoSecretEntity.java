/*
 * Holds a status code, a message and a list of photo entries. Each entry carries an id, image
 * address, price, audit value and free flag from the response, plus image and add values set
 * locally.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

/**
 * add and image are kept locally: the trailing \"add photo\" cell of the secret photo grid.
 */
public class UserPhotoSecretEntity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String imgAddress;
        /**
         * Price, audit and free are kept exactly as sent, and the class never checks free against
         * the price.
         */
        private int secretPhotoPrice;
        private int audit;
        private boolean free;
        /**
         * Unlike in UploadPhotoEntity, both local values here have getters, so list code can read
         * them back.
         */
        private String image;
        private boolean add;

        public int getId() {
            return id;
        }

        public String getImgAddress() {
            return imgAddress;
        }

        public int getSecretPhotoPrice() {
            return secretPhotoPrice;
        }

        public int getAudit() {
            return audit;
        }

        public boolean isFree() {
            return free;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}

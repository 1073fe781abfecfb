/*
 * Holds a status code, a message and one data object with the id and file URL of a stored photo.
 * data is null if the key is absent, so getData must be checked before either value is read.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * add and image are kept locally: the trailing \"add photo\" cell of the picture grid.
 */
public class UploadPhotoEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String fileUrl;
        private String image;
        private boolean add;

        public int getId() {
            return id;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}

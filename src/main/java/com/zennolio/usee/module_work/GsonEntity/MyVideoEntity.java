/*
 * Wraps the user's video list. code and msg report the outcome, and data holds one entry per video
 * with its URLs, length, price, audit state and free and cover flags. The server fields are
 * read-only, while add, image and select have setters, so a list can be extended and marked in
 * place.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;
import java.util.List;

public class MyVideoEntity {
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

    /**
     * add and image are kept locally: the trailing \"add video\" cell; select marks a video picked
     * for deletion.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String videoUrl;
        private String videoPhotoUrl;
        private int timeLength;
        private int price;
        /**
         * audit is an int state whose values are not defined in this class.
         */
        private int audit;
        private boolean free;
        private boolean cover;
        private String image;
        /**
         * add defaults to false, so every entry from the server counts as a real video until add
         * is set.
         */
        private boolean add;
        /**
         * Serializable covers these local flags too, so a serialized entry keeps its add and
         * select state.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoPhotoUrl() {
            return videoPhotoUrl;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public int getPrice() {
            return price;
        }

        public int getAudit() {
            return audit;
        }

        public boolean isFree() {
            return free;
        }

        public boolean isCover() {
            return cover;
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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

/*
 * Response with a code, a message and a list of banners, each with a name, an image string and a
 * link string.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class BannerEntity {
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
     * All three fields are plain Strings kept as received; nothing here checks that image or link
     * is a well-formed address.
     */
    public static class DataBean {
        private String name;
        private String image;
        private String link;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}

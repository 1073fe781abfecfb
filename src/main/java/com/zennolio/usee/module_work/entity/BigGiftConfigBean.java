package com.zennolio.usee.module_work.entity;

public class BigGiftConfigBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Raised whenever the animation files change; compared with the version last downloaded.
         */
        private int version;
        /**
         * URL of the animation config file.
         */
        private String animationConfig;
        /**
         * URL of the zip of the animation files.
         */
        private String cocosZipConfig;

        public int getVersion() {
            return version;
        }

        public String getAnimationConfig() {
            return animationConfig;
        }

        public String getCocosZipConfig() {
            return cocosZipConfig;
        }
    }
}

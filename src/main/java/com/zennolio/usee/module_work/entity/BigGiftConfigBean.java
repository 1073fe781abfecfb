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
        private String version;
        private String animationConfig;
        private String cocosZipConfig;

        public String getVersion() {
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

package com.zennolio.usee.module_work.GsonEntity;

public class UpdateVersionEntity {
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
        private String version;
        private String content;
        private String downloadAddress;
        private String downloadAddressForPage;
        private boolean forceUpdate;
        private boolean update;

        public int getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadAddress() {
            return downloadAddress;
        }

        public String getDownloadAddressForPage() {
            return downloadAddressForPage;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public boolean isUpdate() {
            return update;
        }
    }
}

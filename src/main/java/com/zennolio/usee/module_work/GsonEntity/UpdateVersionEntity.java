/*
 * Holds a status code, a message and one data object describing a version: its version string,
 * text content, two download addresses, the force flag and an update boolean.
 */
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
        private String version;
        private String content;
        /**
         * Two separate addresses are kept, one direct and one for a page, and the class does not
         * choose between them.
         */
        private String downloadAddress;
        private String downloadAddressForPage;
        /**
         * 0 lets the user skip the update, 1 forces it.
         */
        private int forceUpdate;
        /**
         * update is independent of forceUpdate here; nothing in the class ties the two together.
         */
        private boolean update;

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

        public int getForceUpdate() {
            return forceUpdate;
        }

        public boolean isUpdate() {
            return update;
        }
    }
}

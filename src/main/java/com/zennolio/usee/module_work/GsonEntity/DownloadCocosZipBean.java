/*
 * Holds a list of named entries, each pairing a name with the URL of a zip archive to download.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class DownloadCocosZipBean {
    /**
     * Stays null when never assigned, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String zipUrl;

        public String getName() {
            return name;
        }

        public String getZipUrl() {
            return zipUrl;
        }
    }
}

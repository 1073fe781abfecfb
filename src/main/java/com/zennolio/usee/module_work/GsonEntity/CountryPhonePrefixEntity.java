package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;
import java.util.List;

public class CountryPhonePrefixEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String nameEn;
        private String nameSort;
        private String phonePrefix;

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getNameSort() {
            return nameSort;
        }

        public void setNameSort(String nameSort) {
            this.nameSort = nameSort;
        }

        public String getPhonePrefix() {
            return phonePrefix;
        }
    }
}

/*
 * Holds a response with a status code and a list of countries, each with its name, English name,
 * sort key and phone prefix. Each entry implements CN, so code that works on CN values can read
 * its Chinese name through chinese().
 */
package com.zennolio.usee.module_work.GsonEntity;

import com.zennolio.usee.module_work.cn.CN;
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

    public static class DataBean implements CN {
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

        /**
         * nameSort is the only field of an entry with a setter, so it alone can be changed after
         * the entry is built.
         */
        public void setNameSort(String nameSort) {
            this.nameSort = nameSort;
        }

        public String getPhonePrefix() {
            return phonePrefix;
        }

        /**
         * The index list sorts by the pinyin of the Chinese name.
         */
        @Override
        public String chinese() {
            return name;
        }
    }
}

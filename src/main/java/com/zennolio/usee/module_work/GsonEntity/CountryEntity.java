/*
 * Parses a response into a code and a DataBean holding two country lists, a full list and a hot
 * list. CourtyBean implements CN, whose chinese() hands back the name, and has setters so its
 * values can be filled by hand. HotCourtyBean has getters only, and its values reach CourtyBean
 * only through those setters.
 */
package com.zennolio.usee.module_work.GsonEntity;

import com.zennolio.usee.module_work.cn.CN;
import java.util.List;

/**
 * CourtyBean's setters copy a hot country into the full list.
 */
public class CountryEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourtyBean> courty;
        private List<HotCourtyBean> hotCourty;

        public List<CourtyBean> getCourty() {
            return courty;
        }

        public List<HotCourtyBean> getHotCourty() {
            return hotCourty;
        }

        /**
         * CourtyBean has setters for all six fields but getters only for id, name, nameEn and
         * nameSort, so code and namePinyin can be written yet not read back through this class.
         */
        public static class CourtyBean implements CN {
            private int id;
            private String code;
            private String name;
            private String nameEn;
            private String namePinyin;
            /**
             * HotCourtyBean has no nameSort, so when a hot country is copied in through the
             * setters, setNameSort must be called separately or nameSort stays null.
             */
            private String nameSort;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNameEn() {
                return nameEn;
            }

            public void setNameEn(String nameEn) {
                this.nameEn = nameEn;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public String getNameSort() {
                return nameSort;
            }

            public void setNameSort(String nameSort) {
                this.nameSort = nameSort;
            }

            /**
             * The index list sorts by the pinyin of the Chinese name.
             */
            @Override
            public String chinese() {
                // Returns name unchanged, so a country whose name was never set or parsed returns
                // null here.
                return name;
            }
        }

        /**
         * Read-only counterpart with five fields, each with a getter; it lacks nameSort and does
         * not implement CN.
         */
        public static class HotCourtyBean {
            private int id;
            private String code;
            private String name;
            private String nameEn;
            private String namePinyin;

            public int getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getNameEn() {
                return nameEn;
            }

            public String getNamePinyin() {
                return namePinyin;
            }
        }
    }
}

/*
 * Response with a code and a list of types, each a String type and a name, plus a local checked
 * flag.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;
import java.util.List;

public class AppointmentTypeListEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * checked is kept locally by the type picker.
     */
    public static class DataBean implements Serializable {
        /**
         * type is a String here, so compare it with equals; checked is the only field with a
         * setter, and since the bean is Serializable its checked state travels with it.
         */
        private String type;
        private String name;
        private boolean checked;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

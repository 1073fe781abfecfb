/*
 * Holds a status code and a data object with two long amounts, a total and a remaining figure.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class RevenueEntity {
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
         * Both amounts are long, so values above 2147483647 still fit where an int would overflow.
         */
        private long total;
        private long remaining;

        public long getTotal() {
            return total;
        }

        public long getRemaining() {
            return remaining;
        }
    }
}

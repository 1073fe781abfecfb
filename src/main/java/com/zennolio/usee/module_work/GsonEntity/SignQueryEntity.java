/*
 * Holds a status code and a data object with a consecutive count, a coin amount and a gift id.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class SignQueryEntity {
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
         * All three ints default to 0 when their keys are missing, so a sent 0 cannot be told
         * apart from an absent key.
         */
        private int continueCount;
        private int coin;
        private int giftId;

        public int getContinueCount() {
            return continueCount;
        }

        public int getCoin() {
            return coin;
        }

        public int getGiftId() {
            return giftId;
        }
    }
}

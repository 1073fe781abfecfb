/*
 * Response with a code, a message and a list of rows, each a coin amount, a gift id and a gift
 * quantity, all ints.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class CheckRewardInfoEntity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The three ints are independent; nothing here combines coin with giftQuantity into a total,
     * so any sum is the caller's to work out.
     */
    public static class DataBean {
        private int coin;
        private int giftId;
        private int giftQuantity;

        public int getCoin() {
            return coin;
        }

        public int getGiftId() {
            return giftId;
        }

        public int getGiftQuantity() {
            return giftQuantity;
        }
    }
}

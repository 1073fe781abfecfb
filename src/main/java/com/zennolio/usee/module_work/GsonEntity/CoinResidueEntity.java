/*
 * Response with a code, a message and, in data, two separate int balances, coin and freeCoin.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class CoinResidueEntity {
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

    /**
     * coin and freeCoin are read independently; nothing here adds them, so a total must be worked
     * out by the caller.
     */
    public static class DataBean {
        private int coin;
        private int freeCoin;

        public int getCoin() {
            return coin;
        }

        public int getFreeCoin() {
            return freeCoin;
        }
    }
}

/*
 * Declares no fields of its own, only a nested row type whose coin and price are Strings that need
 * parsing before any arithmetic.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class CoinPriceEntity {

    public static class DataBean {
        private String coin;
        private String price;

        public String getCoin() {
            return coin;
        }

        public String getPrice() {
            return price;
        }
    }
}

package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class CoinPriceEntity {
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

    public static class DataBean {
        private int id;
        private String coin;
        private String price;

        public int getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getPrice() {
            return price;
        }
    }
}

/*
 * Response with a code and two lists of ImpressTagEntity, like and disLike, kept apart under data.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class AllTimpressTagEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Either list is left null when the response has no key for it, so check before iterating.
     */
    public static class DataBean {
        private List<ImpressTagEntity> like;
        private List<ImpressTagEntity> disLike;

        public List<ImpressTagEntity> getLike() {
            return like;
        }

        public List<ImpressTagEntity> getDisLike() {
            return disLike;
        }
    }
}

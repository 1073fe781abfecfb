/*
 * Holds one BasePagerData page of items of type T, with plain get and set.
 */
package com.zennolio.usee.module_work.entity;

public class BasePager<T> {

    BasePagerData<T> page;

    public BasePagerData<T> getPage() {
        return page;
    }

    public void setPage(BasePagerData<T> page) {
        this.page = page;
    }

}

package com.zennolio.usee.module_work.entity;

import java.util.List;

/**
 * One page of a list: result holds the rows, hasNext tells whether another page follows.
 */
public class BasePagerData<T> {
    private boolean hasNext;
    private List<T> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<T> getResult() {
        return result;
    }
}

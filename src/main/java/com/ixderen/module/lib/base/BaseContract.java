package com.ixderen.module.lib.base;

/**
 * Implemented by views that can report whether they are still active.
 */
public interface BaseContract {

    /**
     * 判断当前是否是活动状态
     *
     * @return Boolean
     */
    boolean isActive();
}

/*
 * Single-method callback through which a caller is told to run a deferred action.
 */
package com.zennolio.usee.module_work.callBack;

public interface OnExecDelayCallBack {

    /**
     * 执行延迟操作
     */
    void execDelay();
}

package com.zennolio.usee.module_work.utils;

/***
 * 当前线程更新UI类
 */

public interface OnMainThread<T> {

    /**
     * 当前线程运行
     * @return 传递给UI线程参数
     */
    T executeOnSub();

    /**** UI线程运行
     * @param t 当前线程处理结果
     */
    void execute(T t);
}

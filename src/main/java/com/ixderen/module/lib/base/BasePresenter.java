/*
 * Presenter contract: attachView binds a view and returns the presenter; start begins work.
 */
package com.ixderen.module.lib.base;

import android.support.annotation.Keep;

@Keep
public interface BasePresenter<K extends BasePresenter, T extends BaseView> {
    K attachView(T view);

    void start();
}

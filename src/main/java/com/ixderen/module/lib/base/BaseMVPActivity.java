/*
 * Activity base that calls initPresenter right after BaseActivity's onCreate, so subclasses create
 * mPresenter there.
 */
package com.ixderen.module.lib.base;

import android.os.Bundle;

public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    protected abstract void initPresenter();
}

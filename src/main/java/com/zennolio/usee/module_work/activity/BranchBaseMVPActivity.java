/*
 * Adds a presenter slot to the branch base activity: onCreate runs the parent setup, EventBus
 * registration included, then has the subclass create mPresenter.
 */
package com.zennolio.usee.module_work.activity;

import android.os.Bundle;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public abstract class BranchBaseMVPActivity<P extends BasePresenter> extends BranchBaseActivity implements BaseView {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    protected abstract void initPresenter();

}

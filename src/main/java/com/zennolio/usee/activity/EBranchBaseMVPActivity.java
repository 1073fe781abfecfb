/*
 * Adds a presenter to the base activity. initPresenter runs right after the base onCreate has
 * registered with EventBus, so subclasses create mPresenter there; it is null before that.
 */
package com.zennolio.usee.activity;

import android.os.Bundle;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public abstract class EBranchBaseMVPActivity<P extends BasePresenter> extends EBranchBaseActivity implements BaseView{
    protected P mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }
    protected abstract void initPresenter() ;
}

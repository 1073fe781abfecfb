/*
 * Subclasses supply only the layout id and the two init hooks. The base keeps the binder and the
 * context for them and releases the binding on destroy.
 */
package com.zennolio.usee.module_work.activity.videocover;

import android.content.Context;
import android.os.Bundle;

import com.zennolio.usee.module_work.activity.BranchBaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/***
 * 短视频页面的Activity父类: sets the layout from getLayout, binds ButterKnife, then runs initView
 * and initDate.
 */
public abstract class ShortVideoBaseActivity extends BranchBaseActivity {

    protected Unbinder mBinder;
    protected Context mContext;

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mContext = this;
        // Binding must follow setContentView so that the annotated views exist. The init hooks run
        // after it so they can use the bound fields.
        mBinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initDate();
    }

    @Override
    protected void onDestroy() {
        mBinder.unbind();
        super.onDestroy();
    }
}

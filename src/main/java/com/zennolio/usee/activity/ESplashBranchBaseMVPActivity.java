/*
 * Base for MVP screens on the library BaseActivity. initPresenter runs right after super.onCreate,
 * so subclasses assign mPresenter there. Every resume marks the activity as showing and, while
 * needOpearateService returns true, asks ChatApplication to check the XMPP connection.
 */
package com.zennolio.usee.activity;

import android.os.Bundle;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.zennolio.usee.module_work.base.ChatApplication;

public abstract class ESplashBranchBaseMVPActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P mPresenter;

    protected abstract void initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ACTIVITYISSHOWING = true;
        if (needOpearateService()) {
            ChatApplication.getInstance().checkXmppConn();
        }

    }

    private boolean ACTIVITYISSHOWING;

    /**
     * Subclasses return false here to skip the connection check on resume.
     */
    public boolean needOpearateService() {
        return true;
    }


}

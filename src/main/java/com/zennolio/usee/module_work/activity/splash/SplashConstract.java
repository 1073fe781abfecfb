/*
 * Contract between the splash screen and its presenter: the presenter decides on auto-login, and
 * the view receives success or a failure message.
 */
package com.zennolio.usee.module_work.activity.splash;

import android.content.Context;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public interface SplashConstract {
    interface Presenter extends BasePresenter{
        boolean autoLogin(Context context);
    }

    interface View extends BaseView{
        void loginSuccess();
        void loginFail(String msg);
    }
}

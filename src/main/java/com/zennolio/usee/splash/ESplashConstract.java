/*
 * Links the splash screen and its presenter: each autoLogin method starts a stored-token login,
 * and the result comes back as loginSuccess or loginFail.
 */
package com.zennolio.usee.splash;

import android.content.Context;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public interface ESplashConstract {
    interface View extends BaseView{

        void loginSuccess();

        void loginFail(String info);

    }
    interface Presenter extends BasePresenter{
        /**
         * 调用自动登录接口
         */
        boolean autoLogin(Context context);

        /**
         * Keeps the same contract as autoLogin and is used when the splash runs its second flow.
         */
        boolean autoLogin2(Context context);

    }
}

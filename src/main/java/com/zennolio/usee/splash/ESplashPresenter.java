/*
 * Starts automatic sign-in from the stored login token for the splash screen. Both autoLogin
 * methods read the token from SPUtils into AppStatus.token. They return false at once when it is
 * empty, so the caller handles navigation itself. Otherwise they start an asynchronous key login
 * and return true. They differ only in the manager used, ELogManagerUtil or LogManagerUtil.
 * Success calls view.loginSuccess; failure shows a toast and calls view.loginFail. attachView must
 * run first, because the callbacks call the view field without a null check.
 */
package com.zennolio.usee.splash;

import android.content.Context;
import android.text.TextUtils;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.manager.ELogManagerUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.manager.LogManagerUtil;
import com.zennolio.usee.module_work.utils.SPUtils;

public class ESplashPresenter implements ESplashConstract.Presenter {
    ESplashConstract.View view;


    @Override
    public void start() {}

    @Override
    public boolean autoLogin(Context context) {

        // Overwrites the global AppStatus.token even when nothing is stored, in which case it
        // becomes the empty default.
        AppStatus.token = (String) SPUtils.getInstance().get(AppStatus.SP_LOGIN_TOKEN_KEY,"");

        // True means only that a request has started; the login outcome comes later through the
        // view.
        if (!TextUtils.isEmpty(AppStatus.token)){

            ELogManagerUtil.getLogOutManager().loginByKey(new ELogManagerUtil.LoginCallBack() {
                @Override
                public void onSuccess(String result) {
                    view.loginSuccess();
                }

                @Override
                public void onFaulure(String info) {

                    ToastUtil.showToast(info);
                    // The view also receives the failure text, so it can move on to the login
                    // screen.
                    view.loginFail(info);
                }

            });

            return true;

        } else {

            return false;

        }

    }

    @Override
    public boolean autoLogin2(Context context) {

        AppStatus.token = (String) SPUtils.getInstance().get(AppStatus.SP_LOGIN_TOKEN_KEY,"");

        if (!TextUtils.isEmpty(AppStatus.token)){

            // Same steps as autoLogin, but through LogManagerUtil and its own callback type.
            LogManagerUtil.getLogOutManager().loginByKey(new LogManagerUtil.LoginCallBack() {
                @Override
                public void onSuccess(String result) {
                    view.loginSuccess();
                }

                @Override
                public void onFaulure(String info) {
                    ToastUtil.showToast(info);
                    view.loginFail(info);
                }

            });

            return true;
        } else {
            return false;
        }

    }

    @Override
    public BasePresenter attachView(BaseView view) {
        // The cast throws ClassCastException if the view does not implement ESplashConstract.View.
        this.view = (ESplashConstract.View) view;
        return this;
    }
}

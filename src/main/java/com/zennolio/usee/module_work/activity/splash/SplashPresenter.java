/*
 * Decides automatic login from the stored token and reports the outcome to the attached view.
 */
package com.zennolio.usee.module_work.activity.splash;

import android.content.Context;
import android.text.TextUtils;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.manager.LogManagerUtil;
import com.zennolio.usee.module_work.utils.SPUtils;

public class SplashPresenter implements SplashConstract.Presenter {

    SplashConstract.View view;

    @Override
    public void start() {
    }

    @Override
    public boolean autoLogin(Context context) {
        // A missing token reads as the empty default, which also overwrites any token already held
        // in AppStatus.
        AppStatus.token = (String) SPUtils.getInstance().get(AppStatus.SP_LOGIN_TOKEN_KEY, "");
        if (!TextUtils.isEmpty(AppStatus.token)) {
            LogManagerUtil.getLogOutManager().loginByKey(new LogManagerUtil.LoginCallBack() {

                @Override
                public void onSuccess(String succesMsg) {
                    view.loginSuccess();
                }

                @Override
                public void onFaulure(String msg) {
                    ToastUtil.showToast(msg);
                    view.loginFail(msg);
                }
            });
            // True means a login request is in flight and the view will hear back; false means
            // nothing was sent and the caller must route to login itself.
            return true;
        }
        return false;
    }

    @Override
    public BasePresenter attachView(BaseView baseView) {
        // Must run before autoLogin's callbacks fire, because they call the stored view.
        view = (SplashConstract.View) baseView;
        return this;
    }
}

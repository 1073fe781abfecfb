/*
 * Login screen contract: the presenter logs in by user name and password, by phone prefix and
 * code, or by access token, platform and openId, and the view receives the results.
 */
package com.zennolio.usee.module_work.activity.login;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public interface LoginConstract {
    interface View extends BaseView {
        void loginSuccess();
        void sendCodeSuccess();
    }

    interface Presenter extends BasePresenter {
        void loginByUser(String userName, String password);
        void loginByPhone(String phoneNumber, String phonePrefix, String code);
        void login(String accessToken, String platform, String openId);

    }
}

/*
 * Contract between the phone screen and its presenter. The presenter exposes code sending, login,
 * binding and authentication requests, and it reports each outcome back through the View's success
 * and failure callbacks.
 */
package com.zennolio.usee.module_work.activity.login;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public interface LoginByPhoneConstract {
    interface View extends BaseView {
        void loginSuccess();
        void sendCodeSuccess();
        void bindPhoneSuccess();
        void bindPhoneFalied();
        void authPhoneSuccess();
        void authPhoneFalied();

    }

    interface Presenter extends BasePresenter {
        void sendCode(String mobileNumber,String phonePrefix);
        void login(String mobileNumber, String phonePrefix, String code);
        void bindPhoneNumber(String mobileNumber, String phonePrefix, String code);
        //认证

        void authsendCode(String mobileNumber, String phonePrefix);

        void authPhoneNumber(String mobileNumber, String phonePrefix, String code);
    }
}

/*
 * Pairs a view of success and failure callbacks with a presenter that runs phone-code login, code
 * sending, phone binding or authentication, and username login. A presenter reports each outcome
 * by calling the matching View method.
 */
package com.zennolio.usee.presenter;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;

public interface ELoginByPhoneConstract {
    /**
     * Success methods signal that a request finished; the two failure methods exist only for the
     * bind and auth requests.
     */
    interface View extends BaseView{
        void loginSuccess();
        void sendCodeSuccess();
        void bindPhoneSuccess();
        void authPhoneSuccess();
        void bindPhoneFalied();
        void authPhoneFalied();
    }
    /**
     * The mobile and mobilePrefix arguments are sent as separate request fields, so the number
     * should not already carry its prefix.
     */
    interface Presenter extends BasePresenter{
        void login(String phone, String mobilePrefix, String code);
        void sendCode(String phone, String mobilePrefix);
        void authsendCode(String phone, String mobilePrefix);
        void bindPhoneNumber(String mobile, String mobilePrefix, String code);
        void authPhoneNumber(String mobile, String mobilePrefix, String code);
        void loginByUser(String name, String password);

    }
}

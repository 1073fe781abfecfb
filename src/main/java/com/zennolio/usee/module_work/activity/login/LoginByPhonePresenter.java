/*
 * Sends the phone screen's network requests and reports their results to the attached View. Each
 * request method builds a RequestParam for one HttpAPI endpoint with "mobile" and "mobilePrefix",
 * plus "code" for bind and auth, and posts it with HttpSender. A response code equal to Code.OK
 * calls the matching success callback; otherwise the method toasts the server message. attachView
 * must run before any request, since every callback dereferences view, and login alone goes
 * through LogManagerUtil instead of a direct post.
 */
package com.zennolio.usee.module_work.activity.login;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BindingPhoneEntity;
import com.zennolio.usee.module_work.GsonEntity.LoginByNumberEntity;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.LogManagerUtil;

public class LoginByPhonePresenter implements LoginByPhoneConstract.Presenter{
    public static final int LOGIN_TYPE_AUTH = 1;
    public static final int LOGIN_TYPE_OTHER = 2;
    LoginByPhoneConstract.View view;
    /**
     * Replaced by each request, so it refers only to the most recent one.
     */
    private RequestParam requestParam;
    private int curLoginType = LOGIN_TYPE_AUTH;


    @Override
    public void start() {

    }

    @Override
    public void login(String mobileNumber, String phonePrefix, String code) {
        // Success reports to the View; failure only toasts the message, and the View hears
        // nothing.
        LogManagerUtil.getLogOutManager().loginByphone(mobileNumber, phonePrefix, code, new LogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String userId) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public BasePresenter attachView(BaseView baseView) {
        view = (LoginByPhoneConstract.View) baseView;
        return this;
    }

    @Override
    public void sendCode(String mobileNumber, String phonePrefix) {
        requestParam = new RequestParam(HttpAPI.captcha());
        requestParam.put("mobile",mobileNumber);
        requestParam.put("mobilePrefix", phonePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginByNumberEntity>() {
            @Override
            public void onSuccess(LoginByNumberEntity loginByNumberEntity) {
                // Only Code.OK starts the screen's countdown. Any other code shows the server
                // message and leaves the send button usable, because the finished flag stays true.
                if(loginByNumberEntity.getCode() == Code.OK){
                    view.sendCodeSuccess();
                    return;
                }else {
                    ToastUtil.showToast(loginByNumberEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                // Transport failures get only JsonCallback's default handling; the View receives
                // no call.
                super.onFailure(errorInfo);
            }
        });
    }

    @Override
    public void authsendCode(String mobileNumber, String phonePrefix) {
        // Same as sendCode but against the auth captcha endpoint, and it reports through the same
        // sendCodeSuccess callback.
        requestParam = new RequestParam(HttpAPI.authCaptcha());
        requestParam.put("mobile",mobileNumber);
        requestParam.put("mobilePrefix", phonePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginByNumberEntity>() {
            @Override
            public void onSuccess(LoginByNumberEntity loginByNumberEntity) {
                if(loginByNumberEntity.getCode() == Code.OK){
                    view.sendCodeSuccess();
                    return;
                }else {
                    ToastUtil.showToast(loginByNumberEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                super.onFailure(errorInfo);
            }
        });
    }

    @Override
    public void bindPhoneNumber(String mobileNumber, String phonePrefix, String code) {
        requestParam = new RequestParam(HttpAPI.bindPhoneNumber());
        requestParam.put("code",code);
        requestParam.put("mobile", mobileNumber);
        requestParam.put("mobilePrefix",phonePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<BindingPhoneEntity>() {
            @Override
            public void onSuccess(BindingPhoneEntity bindingPhoneEntity) {
                // Both a non-OK code and a transport failure call bindPhoneFalied, which lets the
                // screen close its dialog.
                if (bindingPhoneEntity.getCode() == Code.OK) {
                    view.bindPhoneSuccess();
                    return;
                }else{
                    view.bindPhoneFalied();
                    ToastUtil.showToast(bindingPhoneEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                super.onFailure(errorInfo);
                view.bindPhoneFalied();
            }
        });
    }

    @Override
    public void authPhoneNumber(String mobileNumber, String phonePrefix, String code) {
        // Mirrors bindPhoneNumber, using the auth endpoint and the auth callbacks.
        requestParam = new RequestParam(HttpAPI.authPhoneNumber());
        requestParam.put("code",code);
        requestParam.put("mobile", mobileNumber);
        requestParam.put("mobilePrefix",phonePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<BindingPhoneEntity>() {
            @Override
            public void onSuccess(BindingPhoneEntity bindingPhoneEntity) {
                if (bindingPhoneEntity.getCode() == Code.OK) {
                    view.authPhoneSuccess();
                    return;
                }else{
                    view.authPhoneFalied();
                    ToastUtil.showToast(bindingPhoneEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                super.onFailure(errorInfo);
                view.authPhoneFalied();
            }
        });
    }
}

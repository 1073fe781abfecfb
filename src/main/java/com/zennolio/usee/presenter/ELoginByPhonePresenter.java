/*
 * Drives the phone and account login screen by turning each user action into a request and
 * reporting results to the attached view. Code sending, binding and phone authentication post
 * mobile, mobilePrefix and, where needed, a code through HttpSender. A response counts as success
 * only when its code equals Code.OK; any other code shows the server message as a toast. Login by
 * phone code or by username goes through ELogManagerUtil, which calls back with success or a
 * failure text. attachView must run before any request, because the success callbacks call the
 * view field directly.
 */
package com.zennolio.usee.presenter;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.manager.ELogManagerUtil;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BindingPhoneEntity;
import com.zennolio.usee.module_work.GsonEntity.LoginByNumberEntity;

public class ELoginByPhonePresenter implements ELoginByPhoneConstract.Presenter{

    /**
     * Login type values; curLoginType starts as the auth type and loginByUser sets it to the same
     * value.
     */
    public static final int LOGIN_TYPE_AUTH = 1;
    public static final int LOGIN_TYPE_OTHER = 2;
    private int curLoginType = LOGIN_TYPE_AUTH;
    /**
     * Shared by every request method and replaced on each call, so a new call overwrites the
     * previous request's parameters.
     */
    private RequestParam requestParam;
    /**
     * Null until attachView runs; a callback arriving before that would throw a
     * NullPointerException.
     */
    ELoginByPhoneConstract.View view;

    @Override
    public void start() {

    }

    @Override
    public void login(String phone, String mobilePrefix, String code) {

        // A failed login only shows the failure text; the view gets no call, so the screen keeps
        // its state.
        ELogManagerUtil.getLogOutManager().loginByphone(phone, mobilePrefix, code, new ELogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String result) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String info) {
                ToastUtil.showToast(info);

            }
        });
    }

    @Override
    public void loginByUser(String username, String password) {
        curLoginType = LOGIN_TYPE_AUTH ;
        ELogManagerUtil.getLogOutManager().loginByUser(username,password,new ELogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String result) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String info) {
                ToastUtil.showToast(info);
            }
        } );
    }

    @Override
    public BasePresenter attachView(BaseView view) {
        // The cast throws ClassCastException if the passed view does not implement
        // ELoginByPhoneConstract.View.
        this.view = (ELoginByPhoneConstract.View) view;
        return this;
    }

    @Override
    public void sendCode(String phone, String mobilePrefix) {

        // Requests a login code for the number; success lets the view react, for example by
        // starting a countdown.
        requestParam = new RequestParam(EHttpAPI.sendCode());

        requestParam.put("mobile", phone);

        requestParam.put("mobilePrefix", mobilePrefix);

        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginByNumberEntity>() {

            @Override
            public void onSuccess(LoginByNumberEntity entity) {

                if (entity.getCode() == Code.OK){

                    view.sendCodeSuccess();

                } else {

                    ToastUtil.showToast(entity.getMsg());

                }

            }

            @Override
            public void onFailure(String msg) {
                // Network failures fall back to JsonCallback's own handling; the view is not told,
                // unlike in the bind and auth requests.
                super.onFailure(msg);
            }
        });

    }

    @Override
    public void authsendCode(String mobile, String mobilePrefix) {

        // Same flow as sendCode but on the authentication captcha endpoint, and it still reports
        // through sendCodeSuccess, so the view cannot tell the two apart.
        requestParam = new RequestParam(EHttpAPI.authCaptcha());

        requestParam.put("mobile", mobile);

        requestParam.put("mobilePrefix", mobilePrefix);

        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginByNumberEntity>() {

            @Override
            public void onSuccess(LoginByNumberEntity entity) {

                if (entity.getCode() == Code.OK){

                    view.sendCodeSuccess();

                } else {

                    ToastUtil.showToast(entity.getMsg());

                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    @Override
    public void bindPhoneNumber(String mobile, String mobilePrefix, String code) {

        // Binds the number using the code from sendCode or authsendCode; the request carries code,
        // mobile and mobilePrefix.
        requestParam = new RequestParam(EHttpAPI.bindPhoneNumber());

        requestParam.put("code", code);
        requestParam.put("mobile", mobile);
        requestParam.put("mobilePrefix", mobilePrefix);

        HttpSender.enqueuePost(requestParam, new JsonCallback<BindingPhoneEntity>() {

            @Override
            public void onSuccess(BindingPhoneEntity entity) {

                if (entity.getCode() == Code.OK){

                    view.bindPhoneSuccess();

                } else {

                    // The view is told of the failure before the toast, so it can reset its input,
                    // for example, while the message shows.
                    view.bindPhoneFalied();

                    ToastUtil.showToast(entity.getMsg());

                }

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A transport failure also counts as a failed bind, so the view hears of both
                // failure kinds through one method.
                view.bindPhoneFalied();
            }
        });
    }

    @Override
    public void authPhoneNumber(String mobile, String mobilePrefix, String code) {
        // Mirrors bindPhoneNumber on the authentication endpoint, with authPhoneSuccess and
        // authPhoneFalied as its outcomes.
        requestParam = new RequestParam(EHttpAPI.authPhoneNumber());

        requestParam.put("code", code);
        requestParam.put("mobile", mobile);
        requestParam.put("mobilePrefix", mobilePrefix);

        HttpSender.enqueuePost(requestParam, new JsonCallback<BindingPhoneEntity>() {

            @Override
            public void onSuccess(BindingPhoneEntity entity) {

                if (entity.getCode() == Code.OK){

                    view.authPhoneSuccess();

                } else {

                    view.authPhoneFalied();

                    ToastUtil.showToast(entity.getMsg());

                }

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);

                view.authPhoneFalied();

            }
        });
    }

}

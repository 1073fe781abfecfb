/*
 * Login screen presenter. Each login method passes its inputs to the object returned by
 * LogManagerUtil.getLogOutManager() along with a callback. On success the callback calls
 * loginSuccess on the attached view; on failure it shows the failure message as a toast. Every
 * callback uses the view field that attachView sets, so attachView has to run before any result
 * arrives. sendCode posts the mobile number and prefix through HttpSender itself and notifies the
 * view only when the response code equals Code.OK.
 */
package com.zennolio.usee.module_work.activity.login;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.LoginByNumberEntity;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.LogManagerUtil;

public class LoginPresenter implements LoginConstract.Presenter {

    /**
     * Set only by attachView and null until then; every success callback below calls through it.
     */
    LoginConstract.View view;
    /**
     * Replaced by a fresh request on each sendCode call, so it holds only the most recent one.
     */
    private RequestParam requestParam;
    public static final int LOGIN_TYPE_AUTH = 1;//1 用户密码登录
    public static final int LOGIN_TYPE_OTHER = 2;//2 其他登录

    /**
     * Only loginByUser and login assign this; loginByPhone and loginByVisitor leave the previous
     * value as it is.
     */
    private int curLoginType = LOGIN_TYPE_AUTH;

    @Override
    public void start() {

    }

    @Override
    public BasePresenter attachView(BaseView view) {
        // The cast throws ClassCastException if the passed view does not implement
        // LoginConstract.View.
        this.view = (LoginConstract.View) view;
        return this;
    }

    @Override
    public void loginByUser(String userName, String password) {
        curLoginType = LOGIN_TYPE_AUTH;
        LogManagerUtil.getLogOutManager().loginByUser(userName, password, new LogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String token) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void loginByPhone(String mobile, String mobilePrefix, String smsCode) {

        LogManagerUtil.getLogOutManager().loginByphone(mobile, mobilePrefix, smsCode, new LogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String token) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String msg) {
                ToastUtil.showToast(msg);
            }
        });

    }

    @Override
    public void login(String accessToken, String platform, String openId) {
        curLoginType = LOGIN_TYPE_OTHER;
        // The arguments are passed in a different order from this method's parameters: platform
        // comes first, then accessToken, then openId.
        LogManagerUtil.getLogOutManager().loginByOther(platform, accessToken, openId, new LogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String token) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    public void sendCode(String mobile, String mobilePrefix) {
        requestParam = new RequestParam(HttpAPI.sendCode());
        requestParam.put("mobile", mobile);
        requestParam.put("mobilePrefix", mobilePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginByNumberEntity>() {

            @Override
            public void onSuccess(LoginByNumberEntity entity) {

                // Any code other than Code.OK shows the server's message, and the view is not told
                // that sending failed.
                if (entity.getCode() == Code.OK) {
                    view.sendCodeSuccess();
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void onFailure(final String msg) {
                // Transport failures get only JsonCallback's default handling; the view is not
                // notified.
                super.onFailure(msg);
            }
        });
    }

    /**
     * Logs in without credentials and handles success and failure the same way as the other login
     * paths.
     */
    public void loginByVisitor() {
        LogManagerUtil.getLogOutManager().loginByVisitor(new LogManagerUtil.LoginCallBack() {
            @Override
            public void onSuccess(String token) {
                view.loginSuccess();
            }

            @Override
            public void onFaulure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }
}

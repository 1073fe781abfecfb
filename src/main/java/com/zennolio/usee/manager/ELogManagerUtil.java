/*
 * A single shared instance sends account requests through HttpSender: login by key, password, LINE
 * id, phone or visitor, and also FCM token binding, WeChat binding, logout and token clearing.
 * Each login success handler follows the same path: it saves the returned token under
 * SP_LOGIN_TOKEN_KEY, copies the user profile into the static AppStatus fields through initUser,
 * and then reports to a LoginCallBack. Results arrive later through JsonCallback, so callers learn
 * the outcome only from the callback. bindFCM depends on a completed login, because it sends
 * nothing until AppStatus holds a positive user id.
 */
package com.zennolio.usee.manager;

import android.content.Context;

import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.LoginInfo;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.SPUtils;

public class ELogManagerUtil {

    public final static String TAG = "LogManagerUtil";
    /**
     * Preference key holding the login token; the login success paths store the new token here,
     * and doLogOut overwrites it with "".
     */
    public final static String SP_LOGIN_TOKEN_KEY = "SP_LOGIN_PALT_URL_KEY";
    public final static String SP_FIRST_DOWNLOAD = "SP_FIRST_DOWNLOAD";

    /**
     * volatile is what makes the double-checked creation in getLogOutManager publish a fully
     * constructed instance to other threads.
     */
    private static volatile ELogManagerUtil logOutManager;
    /**
     * Holds the request last built by loginByphone, loginByVisitor, bindWechat or
     * loginByVisitorBindSuccess; each call replaces it.
     */
    private RequestParam requestParam;

    private ELogManagerUtil() {

    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static ELogManagerUtil getLogOutManager() {
        if (logOutManager == null) {
            synchronized (ELogManagerUtil.class) {
                if (logOutManager == null) {
                    logOutManager = new ELogManagerUtil();
                }
            }
        }
        return logOutManager;
    }

    /**
     * 绑定谷歌推送
     */
    public void bindFCM(final String token) {
        // The id is read when the method is called, so a user id of 0 or less sends no request and
        // reports nothing.
        final int userId = AppStatus.ownUserInfo.getUserId();
        if (userId > 0) {
            RequestParam param = new RequestParam(EHttpAPI.bindFCM());
            param.put("token", token);
            HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity t) {
                    // Only an OK reply is logged; other codes and network failures pass silently.
                    if (t != null) {
                        if (t.getCode() == Code.OK) {
                            DebugLog.e("bindFCM", "账号：<" + userId + ">的token:" + token);
                            DebugLog.e("bindFCM", "账号：<" + userId + ">绑定成功");
                        }

                    }
                }
            });
        }
    }


    public void initFCM() {
    }

    /**
     * 利用密钥进行登录
     */
    public void loginByKey(final LoginCallBack callBack) {
        // The request carries no explicit parameters of its own.
        RequestParam param = new RequestParam(EHttpAPI.loginByKey());
        HttpSender.enqueuePost(param, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo t) {
                // A null reply ends here without calling either callback method.
                if (t != null) {
                    if (t.getCode() == Code.OK) {
                        // The token is stored and AppStatus is filled before callBack.onSuccess,
                        // so the caller already sees the logged-in user.
                        SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, t.getData().getToken());
                        initUser(t);
                        onLoginSuccess();
                        callBack.onSuccess("登錄成功");
                    } else {
                        callBack.onFaulure(t.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Runs JsonCallback's own failure handling first, then forwards the message to the
                // caller.
                super.onFailure(message);
                callBack.onFaulure(message);
            }
        });
    }


    /**
     * 密码登录
     *
     * @param id       用户名/手机号
     * @param pass     密码
     */
    public void loginByUser(String id, String pass, final LoginCallBack callBack) {
        RequestParam params = new RequestParam(EHttpAPI.loginByUser());
        params.put("id", id);
        params.put("pass", pass);
        HttpSender.enqueuePost(params, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // Code.OK selects the login path; any other code passes the server's message to
                // onFaulure.
                if (info.getCode() == Code.OK) {
                    DebugLog.d("Splash111", "onSuccess");
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, info.getData().getToken());
                    initUser(info);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");
                } else {
                    callBack.onFaulure(info.getMsg());
                }

            }

            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });

    }


    /***
     *
     * @param userId  line的userId
     * @param displayName   显示名称
     * @param callBack     回调
     */
    public void loginByLine(String userId, String displayName, final LoginCallBack callBack) {
        // Posts displayName and userId to the EHttpAPI.loginByFacebook() endpoint and shares the
        // same success path as the other logins.
        RequestParam params = new RequestParam(EHttpAPI.loginByFacebook());
        params.put("displayName", displayName);
        params.put("userId", userId);
        HttpSender.enqueuePost(params, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (info.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, info.getData().getToken());
                    initUser(info);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");
                } else {
                    callBack.onFaulure(info.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });
    }

    /**
     * Overwrites the shared AppStatus user fields one by one from the reply, and the token kept in
     * AppStatus.token is later sent as a header by clearToken.
     */
    private void initUser(LoginInfo t) {
        AppStatus.token = t.getData().getToken();
        AppStatus.ownUserInfo.setUserId(t.getData().getUserInfo().getId());
        AppStatus.ownUserInfo.setNickName(t.getData().getUserInfo().getNickName());
        AppStatus.ownUserInfo.setHeadImage(t.getData().getUserInfo().getSmallImage());
        AppStatus.ownUserInfo.setUserBgImage(t.getData().getUserInfo().getBigImage());
        AppStatus.ownUserInfo.setUserCash(t.getData().getUserInfo().getGoldCoin());
        AppStatus.ownUserInfo.setBaseLevel(t.getData().getUserInfo().getLevel());
        AppStatus.ownUserInfo.setFans(t.getData().getUserInfo().getFansQuantity());
        AppStatus.ownUserInfo.setChatPrice(t.getData().getUserInfo().getChatPrice());
        AppStatus.ownUserInfo.setAnchor(t.getData().getUserInfo().isAnchor());
        AppStatus.ownUserInfo.setFollow(t.getData().getUserInfo().getFollowsQuantity());
        AppStatus.ownUserInfo.setUserSex(t.getData().getUserInfo().getSex());
        AppStatus.ownUserInfo.setBirthDay(t.getData().getUserInfo().getBirthday());
        AppStatus.ownUserInfo.setHeight(t.getData().getUserInfo().getHeight());
        AppStatus.ownUserInfo.setCountry(t.getData().getUserInfo().getCountry());
        AppStatus.ownUserInfo.setSignatures(t.getData().getUserInfo().getAutograph());
        AppStatus.ownUserInfo.setAnchorTags(t.getData().getUserInfo().getAnchorTags());
        AppStatus.ownUserInfo.setPwd(t.getData().getUserInfo().getPassword());
        AppStatus.ownUserInfo.setNewer(t.getData().getUserInfo().isNewer());
        AppStatus.ownUserInfo.setFirstLogintoday(t.getData().getUserInfo().isFirstLoginToday());
        AppStatus.ownUserInfo.setInviteCode(t.getData().getUserInfo().getInviteCode());
        AppStatus.ownUserInfo.setVip(t.getData().getUserInfo().isVip());
        AppStatus.ownUserInfo.setVipExpirationTime(t.getData().getUserInfo().getVipExpirationTime());
        AppStatus.ownUserInfo.setOccupation(t.getData().getUserInfo().getOccupation());
        AppStatus.ownUserInfo.setEmotionally(t.getData().getUserInfo().getEmotionally());
        AppStatus.ownUserInfo.setBust(t.getData().getUserInfo().getBust());
        AppStatus.ownUserInfo.setWaistline(t.getData().getUserInfo().getWaistline());
        AppStatus.ownUserInfo.setHip(t.getData().getUserInfo().getHip());
        AppStatus.ownUserInfo.setGuestBind(t.getData().getUserInfo().isGuestBind());
        AppStatus.ownUserInfo.setMobileBind(t.getData().getUserInfo().isMobileBind());
        // A port of 0 keeps the previous AppStatus.prot; for example, 9000 replaces it and 0
        // leaves it unchanged.
        if (t.getData().getUserInfo().getSocketPort() != 0) {
            AppStatus.prot = t.getData().getUserInfo().getSocketPort();
        }
        // An empty parse IP keeps the previous AppStatus.host, so only a non-empty value redirects
        // later connections.
        if (!t.getData().getUserInfo().getParseIp().equals("")) {
            AppStatus.host = t.getData().getUserInfo().getParseIp();
        }
    }

    /***
     * 手机号登录
     */
    public void loginByphone(String mobile, String mobilePrefix, String code, final LoginCallBack callBack) {
        DebugLog.d("loginByphone", "调用");
        // Sends the verification code together with the number and its prefix as separate fields.
        requestParam = new RequestParam(EHttpAPI.loginByPhone());
        requestParam.put("code", code);
        requestParam.put("mobile", mobile);
        requestParam.put("mobilePrefix", mobilePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (info.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, info.getData().getToken());
                    initUser(info);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");
                } else {

                    callBack.onFaulure(info.getMsg());
                }

            }

            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });
    }

    /***
     * 游客登录(获取游客登录状态)
     */
    public void loginByVisitor(final LoginCallBack callBack) {
        // The visitor login sends no fields; on success it runs the same token, initUser and
        // callback path as the other logins.
        requestParam = new RequestParam(EHttpAPI.loginByVisitor());
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (info.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, info.getData().getToken());
                    initUser(info);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");
                } else {
                    callBack.onFaulure(info.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });

    }

    /***
     *  游客账号（绑定 微信 手机号 游客 ）
     */
    public void bindWechat(String accessToken, String openid, final LoginCallBack callBack) {
        // This binding stores the token and refreshes AppStatus like a login but does not call
        // onLoginSuccess.
        requestParam = new RequestParam(EHttpAPI.bindWechat());
        requestParam.put("accessToken", accessToken);
        requestParam.put("openid", openid);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (info.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, info.getData().getToken());
                    initUser(info);
                    callBack.onSuccess("登錄成功");
                } else {
                    callBack.onFaulure(info.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });
    }

    /***
     * 游客绑定成功登录
     */
    public void loginByVisitorBindSuccess() {
        // Repeats the visitor login with no caller callback: a non-OK reply is shown as a toast,
        // and a network failure does nothing.
        requestParam = new RequestParam(EHttpAPI.loginByVisitor());
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (info.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, info.getData().getToken());
                    initUser(info);
                    onLoginSuccess();
                } else {
                    ToastUtil.showToast(info.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 注销
     */
    public void doLogOut(final Context context) {
        RequestParam param = new RequestParam(EHttpAPI.doLogOut());
        HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity t) {
                // On OK the token is emptied first, then screens are closed and the login screen
                // is started, and finally the socket and XMPP connections are released.
                if (t.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, "");
                    // Closes every activity except ELoginActivity and then EMainActivity
                    // specifically, before starting a fresh login screen with the given context.
                    BaseActivityManager.getInstance().finishAllActivityWithOutThis(ELoginActivity.class);
                    BaseActivityManager.getInstance().finishActivity(EMainActivity.class);
                    ELoginActivity.startThisActivity(context);
                    // Each release checks the application instance separately, so a missing
                    // instance skips both releases without throwing.
                    if (ChatApplication.getInstance() != null) {
                        ChatApplication.getInstance().socketRelese();
                    }
                    if (ChatApplication.getInstance() != null) {
                        ChatApplication.getInstance().xmppRelese();
                    }

                } else {
                    // A non-OK logout leaves the token and open screens unchanged and only shows
                    // the server message.
                    ToastUtil.showToast(t.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Sends the current user id plus AppStatus.token as a request header. The result is only
     * logged, and no local state changes.
     */
    public void clearToken(final Context context) {
        RequestParam param = new RequestParam(EHttpAPI.clearToken());
        param.put("userId", AppStatus.ownUserInfo.getUserId());
        param.addHeader("XX-ONEVIDOE-TOKEN", AppStatus.token);
        HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity t) {
                if (t.getCode() == Code.OK) {
                    DebugLog.e(TAG, t.getMsg());
                } else {
                    DebugLog.e(TAG, t.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }


    /**
     * Loads gift data through GiftManager using the application context rather than a caller's
     * context.
     */
    public void initGiftInfo() {
        GiftManager.getGiftManager(ApplicationUtils.getContext()).initGiftData();
    }

    private void onLoginSuccess() {
    }

    /**
     * For each login request, at most one of these methods is called once. In loginByKey, a null
     * reply triggers neither.
     */
    public interface LoginCallBack {

        /*****
         * 登陆成功
         */
        void onSuccess(String msg);

        /***
         * 登陆失败
         */
        void onFaulure(String msg);
    }
}

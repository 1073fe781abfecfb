/*
 * Runs the app's login, logout and token requests against the server and keeps the signed-in
 * user's state in the shared AppStatus fields and in SPUtils storage. Each login method builds a
 * RequestParam and posts it with HttpSender.enqueuePost. When the response code is Code.OK, it
 * stores the token and copies the returned user data through initUser. Every login path except
 * bindWechat then runs onLoginSuccess, and the caller's LoginCallBack, when one is given, is told
 * the result. Logout posts to the server and then clears local state, whether that post succeeds
 * or fails. One shared instance serves all callers, and several methods overwrite its requestParam
 * field.
 */
package com.zennolio.usee.module_work.manager;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.line.Line;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.LoginInfo;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.SPUtils;

/**
 * Function:  登陆逻辑
 */
public class LogManagerUtil {

    /**
     * Key under which the login token is stored in SPUtils. Every successful login or bind writes
     * it, and logout overwrites it with an empty string rather than removing it.
     */
    public static final String SP_LOGIN_TOKEN_KEY = "SP_LOGIN_PALT_URL_KEY";  //token
    /**
     * Key for the persisted first-download flag. initUser writes false here on each successful
     * login, keeping it in step with AppStatus.firstDownLoad.
     */
    public static final String SP_FIRST_DOWNLOAD = "SP_FIRST_DOWNLOAD";   //"第一次登陆"
    public static final String TAG = "LogManagerUtil";

    /**
     * volatile is needed by the double-checked locking below, so that a thread never sees the
     * reference before the instance is fully constructed.
     */
    private static volatile LogManagerUtil logOutManager;
    /**
     * loginByphone, loginByVisitor, bindWechat and loginByVisitorBindSuccess each replace this
     * field, so it only holds the request most recently built by one of them. The other methods
     * use local params instead.
     */
    private RequestParam requestParam;

    /**
     * Private, so getLogOutManager is the only way to obtain the instance.
     */
    private LogManagerUtil() {
    }

    /**
     * 单例模式
     */
    public static LogManagerUtil getLogOutManager() {
        // This first check runs without the lock, so calls made after creation never synchronize.
        if (logOutManager == null) {
            synchronized (LogManagerUtil.class) {
                // This second check inside the lock stops two threads that both passed the outer
                // check from creating two instances.
                if (logOutManager == null) {
                    logOutManager = new LogManagerUtil();
                }
            }
        }
        return logOutManager;
    }

    /**
     * 绑定FCM的token
     */
    public void bindFCM(final String token) {


        // A user id above zero is the test for being signed in. With an id of 0 or less nothing is
        // sent and the token is dropped.
        final int userId = AppStatus.ownUserInfo.getUserId();
        if (userId > 0)  //只有已登录用户执行
        {
            RequestParam param = new RequestParam(HttpAPI.bindFCM());
            param.put("token", token);
            HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    // The result is only logged. A null entity or a non-OK code is ignored, and
                    // there is no onFailure override here.
                    if (entity != null && entity.getCode() == Code.OK) {
                        DebugLog.e("bindFCM", "账号：<" + userId + ">的token已上传");
                        DebugLog.e("bindFCM", "账号：<" + userId + ">绑定成功");
                    }
                }
            });
        }
    }


    /**
     * 自动登录
     */
    public void loginByKey(final LoginCallBack callBack) {
        // This request sends no fields of its own, unlike the other login methods.
        String loginUrl = HttpAPI.loginByKey();
        RequestParam param = new RequestParam(loginUrl);
        HttpSender.enqueuePost(param, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // A null response returns without calling back at all, so the caller gets neither
                // onSuccess nor onFaulure. A non-null response with a non-OK code passes the
                // server message to onFaulure.
                if (loginInfo == null || loginInfo.getCode() != Code.OK) {
                    if (loginInfo != null) {
                        callBack.onFaulure(loginInfo.getMsg());
                    }
                    return;
                }
                // The token is saved before initUser runs, and initUser also puts it into
                // AppStatus.token.
                SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                initUser(loginInfo);

                onLoginSuccess();

                callBack.onSuccess("登錄成功");
            }

            @Override
            public void onFailure(String message) {
               // The base JsonCallback handling runs first, then the caller is given the same
               // message.
               super.onFailure(message);
                callBack.onFaulure(message);
            }
        });
    }


    /**
     * 用户登录
     */
    public void loginByUser(String id, String pass, final LoginCallBack callBack) {

        String loginUrl = HttpAPI.loginByUser();
        RequestParam param = new RequestParam(loginUrl);
        // The id and password go as the plain form fields "id" and "pass".
        param.put("id", id);
        param.put("pass", pass);
        HttpSender.enqueuePost(param, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.getCode() == Code.OK) {
                    // Reaching this line means the code equals Code.OK. The steps then follow the
                    // same order as every other login: save the token, call initUser, call
                    // onLoginSuccess, notify the caller.
                    DebugLog.d("Splash111", "onSuccess: key received");
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");

                } else {
                    callBack.onFaulure(loginInfo.getMsg());
                }

            }


            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });

    }



    /**
     * 三方登陆
     */
    public void loginByOther(String platform, String accessToken, String openId, final LoginCallBack callBack) {

        RequestParam param;

        // Each comparison puts the NAME constant on the left, so a null platform does not throw.
        // Instead it matches nothing and falls through to the final else.
        if (Facebook.NAME.equals(platform)) {
            param = new RequestParam(HttpAPI.loginByFacebook());
        } else if (Line.NAME.equals(platform)) {
            param = new RequestParam(HttpAPI.loginByLine());
        } else if (Instagram.NAME.equals(platform)) {
            param = new RequestParam(HttpAPI.loginByInstagram());
        } else if (GooglePlus.NAME.equals(platform)) {
            param = new RequestParam(HttpAPI.loginByGoogle());
        } else if (Wechat.NAME.equals(platform)) {
            param = new RequestParam(HttpAPI.loginByWeChat());
            // Only the WeChat request sends openid, and openId is ignored for every other
            // platform.
            param.put("openid", openId);
        } else {
            // Any unmatched name uses the same endpoint as the GooglePlus branch. For example,
            // platform "Twitter" or null both post to HttpAPI.loginByGoogle().
            param = new RequestParam(HttpAPI.loginByGoogle());
        }
        // accessToken is added on every branch, after the endpoint has been chosen.
        param.put("accessToken", accessToken);

        HttpSender.enqueuePost(param, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");

                } else {
                    callBack.onFaulure(loginInfo.getMsg());
                }
            }


            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });
    }

    /**
     * 三方登陆
     */
    public void loginByLine(String userId, String displayName, final LoginCallBack callBack) {
        // This request sends the user id and display name instead of an access token. Success
        // handling is the same as in loginByOther.
        String loginUrl = HttpAPI.loginByFacebook();
        RequestParam param = new RequestParam(loginUrl);
        param.put("displayName", displayName);
        param.put("userId", userId);

        HttpSender.enqueuePost(param, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");

                } else {
                    callBack.onFaulure(loginInfo.getMsg());
                }
            }


            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }

        });
    }


    /**
     * 账号登陆成功 保存相关数据
     *
     * @param loginInfo
     */
    private void initUser(LoginInfo loginInfo) {
        // The first-download flag is cleared both in memory and in storage, so the value seen on
        // later starts matches.
        AppStatus.firstDownLoad = false;
        SPUtils.getInstance().put(SP_FIRST_DOWNLOAD, false);
        // AppStatus.token is what later requests read. clearToken, for example, sends it as a
        // header.
        AppStatus.token = loginInfo.getData().getToken();
        // Every profile field of AppStatus.ownUserInfo is overwritten from the response.
        // getData().getUserInfo() must therefore be non-null on an OK response.
        AppStatus.ownUserInfo.setUserId(loginInfo.getData().getUserInfo().getId());
        AppStatus.ownUserInfo.setNickName(loginInfo.getData().getUserInfo().getNickName());
        AppStatus.ownUserInfo.setHeadImage(loginInfo.getData().getUserInfo().getSmallImage());
        AppStatus.ownUserInfo.setUserBgImage(loginInfo.getData().getUserInfo().getBigImage());
        AppStatus.ownUserInfo.setUserCash(loginInfo.getData().getUserInfo().getGoldCoin());
        AppStatus.ownUserInfo.setBaseLevel(loginInfo.getData().getUserInfo().getLevel());
        AppStatus.ownUserInfo.setFans(loginInfo.getData().getUserInfo().getFansQuantity());
        AppStatus.ownUserInfo.setChatPrice(loginInfo.getData().getUserInfo().getChatPrice());
        AppStatus.ownUserInfo.setAnchor(loginInfo.getData().getUserInfo().isAnchor());
        AppStatus.ownUserInfo.setFollow(loginInfo.getData().getUserInfo().getFollowsQuantity());
        AppStatus.ownUserInfo.setUserSex(loginInfo.getData().getUserInfo().getSex());
        AppStatus.ownUserInfo.setBirthDay(loginInfo.getData().getUserInfo().getBirthday());
        AppStatus.ownUserInfo.setHeight(loginInfo.getData().getUserInfo().getHeight());
        AppStatus.ownUserInfo.setCountry(loginInfo.getData().getUserInfo().getCountry());
        AppStatus.ownUserInfo.setSignatures(loginInfo.getData().getUserInfo().getAutograph());
        AppStatus.ownUserInfo.setAnchorTags(loginInfo.getData().getUserInfo().getAnchorTags());
        AppStatus.ownUserInfo.setPwd(loginInfo.getData().getUserInfo().getPassword());
        AppStatus.ownUserInfo.setNewer(loginInfo.getData().getUserInfo().isNewer());
        AppStatus.ownUserInfo.setFirstLogintoday(loginInfo.getData().getUserInfo().isFirstLoginToday());
        AppStatus.ownUserInfo.setInviteCode(loginInfo.getData().getUserInfo().getInviteCode());
        AppStatus.ownUserInfo.setVip(loginInfo.getData().getUserInfo().isVip());
        AppStatus.ownUserInfo.setVipExpirationTime(loginInfo.getData().getUserInfo().getVipExpirationTime());
        AppStatus.ownUserInfo.setOccupation(loginInfo.getData().getUserInfo().getOccupation());
        AppStatus.ownUserInfo.setEmotionally(loginInfo.getData().getUserInfo().getEmotionally());
        AppStatus.ownUserInfo.setBust(loginInfo.getData().getUserInfo().getBust());
        AppStatus.ownUserInfo.setWaistline(loginInfo.getData().getUserInfo().getWaistline());
        AppStatus.ownUserInfo.setHip(loginInfo.getData().getUserInfo().getHip());
        AppStatus.ownUserInfo.setGuestBind(loginInfo.getData().getUserInfo().isGuestBind());
        AppStatus.ownUserInfo.setMobileBind(loginInfo.getData().getUserInfo().isMobileBind());

        // A port of 0 keeps the current AppStatus.prot. For example, a response with socketPort 0
        // leaves a previously stored port such as 8080 in place.
        if (loginInfo.getData().getUserInfo().getSocketPort() != 0) {
            AppStatus.prot = loginInfo.getData().getUserInfo().getSocketPort();
        }
        // An empty parseIp keeps the current host. getParseIp must not return null, because
        // calling equals on null would throw here.
        if (!loginInfo.getData().getUserInfo().getParseIp().equals("")) {
            AppStatus.host = loginInfo.getData().getUserInfo().getParseIp();
        }
        // The user, host and port are persisted after the merging above, so storage holds the
        // final values, including any kept port or host.
        SPUtils.getInstance().setObject(AppStatus.OWNUSERINFO_KEY, AppStatus.ownUserInfo);
        SPUtils.getInstance().put(AppStatus.KEY_HOST, AppStatus.host);
        SPUtils.getInstance().put(AppStatus.KEY_PROT, AppStatus.prot);

    }


    /**
     * Runs only after initUser, so the gift and FCM setup see the new user state.
     */
    private void onLoginSuccess() {
        // Gift data is loaded first, and initFCM runs after it.
        initGiftInfo();
        initFCM();
    }

    /**
     * 手机号码登陆
     */
    public void loginByphone(String mobile, String mobilePrefix, String code, final LoginCallBack callBack) {
        DebugLog.d("loginByphone","调用");
        // The verification code, the number and its prefix go as three separate fields.
        requestParam = new RequestParam(HttpAPI.loginByPhone());
        requestParam.put("code", code);
        requestParam.put("mobile", mobile);
        requestParam.put("mobilePrefix", mobilePrefix);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");

                } else {
                    callBack.onFaulure(loginInfo.getMsg());
                }

            }
            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });

    }

    /**
     * 访客登陆
     */
    public void loginByVisitor(final LoginCallBack callBack) {
        // The visitor login sends no fields of its own, and its success path matches the other
        // logins.
        requestParam = new RequestParam(HttpAPI.loginByVisitor());
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    onLoginSuccess();
                    callBack.onSuccess("登錄成功");

                } else {
                    callBack.onFaulure(loginInfo.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                callBack.onFaulure(message);
            }
        });
    }

    /**
     * 绑定微信
     */
    public void bindWechat(String accessToken, String openid, final LoginCallBack callBack) {
        requestParam = new RequestParam(HttpAPI.bindWechat());
        requestParam.put("accessToken", accessToken);
        requestParam.put("openid", openid);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // A bind response is handled like a login: the token is saved and initUser runs.
                // onLoginSuccess is not called, so gift data is not reloaded here.
                if (loginInfo.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    callBack.onSuccess("登錄成功");

                } else {
                    callBack.onFaulure(loginInfo.getMsg());
                }

            }

            @Override
            public void onFailure(String message) {

                callBack.onFaulure(message);
            }
        });
    }

    /**
     * onSuccess always receives the fixed success text. onFaulure receives either the server's msg
     * or the message passed to onFailure.
     */
    public interface LoginCallBack {
        void onSuccess(String getMsg);

        void onFaulure(String getMsg);
    }

    /**
     * 访客登陆  绑定 微信  手机 成功后 直接登陆接口  获取返回数据
     */
    public void loginByVisitorBindSuccess() {
        // Uses the same endpoint as loginByVisitor but takes no callback. A non-OK result is shown
        // as a toast.
        requestParam = new RequestParam(HttpAPI.loginByVisitor());
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.getCode() == Code.OK) {
                    SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, loginInfo.getData().getToken());
                    initUser(loginInfo);
                    onLoginSuccess();

                } else {
                    ToastUtil.showToast(loginInfo.getMsg());

                }
            }

            // A failed request is dropped here: nothing is shown and no state changes.
            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 注销登录
     */

    public void doLogOut(final Context context) {
        String loginOutUrl = HttpAPI.doLogOut();
        RequestParam param = new RequestParam(loginOutUrl);

        HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // A non-OK result only shows the server message, and the local logout still
                // follows.
                if (baseEntity.getCode() != Code.OK) {
                    ToastUtil.showToast(baseEntity.getMsg());
                }

                logout(context);

            }


            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // The local logout also runs on failure, so the device is always signed out once
                // either callback fires.
                logout(context);
            }
        });
    }

    /**
     * 注销后的相关处理
     *
     * @param context
     */
    private void logout(Context context) {
        //清理掉当前存储的 token
        SPUtils.getInstance().put(SP_LOGIN_TOKEN_KEY, "");
        // The stored daily check-in record is removed, so the next account does not inherit it.
        SPUtils.getInstance().remove(AppStatus.DIALY_CHECK_SUCCESS_DAY);    //删除签到记录
        //关闭 除自己之外的 所有Activity
        BaseActivityManager.getInstance().finishAllActivityWithOutThis(LoginActivity.class);
        BaseActivityManager.getInstance().finishActivity(MainActivity.class); //主页单独关闭
        LoginActivity.startThisActivity(context);

        // Each release is guarded by a null check on the application instance.
        if (ChatApplication.getInstance() != null) {
            ChatApplication.getInstance().socketRelese();  //socket 关闭
        }
        if (ChatApplication.getInstance() != null) {
            // The XMPP registered flag is reset before the connection is released, so it reads as
            // unregistered for the next login.
            ChatApplication.hasXmppRegister = false;
            ChatApplication.getInstance().xmppRelese(); //xmpp 关闭
        }

    }


    /**
     * 清除token
     */
    public void clearToken(final Context context) {
        RequestParam param = new RequestParam(HttpAPI.clearToken());
        // The user id and the current token are read from AppStatus, so this must be called before
        // logout clears them.
        param.put("userId", AppStatus.ownUserInfo.getUserId());
        param.addHeader("XX-ONEVIDOE-TOKEN", AppStatus.token);

        HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Both branches only log the server message, and no state changes either way.
                if (entity.getCode() == Code.OK) {
                    DebugLog.e(TAG, entity.getMsg());
                } else {
                    DebugLog.e(TAG, entity.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }


    /**
     * 获取本地礼物信息
     */
    public void initGiftInfo() {
        // The gift manager is given the application context, so no activity is held by it.
        GiftManager.getGiftManager(ApplicationUtils.getContext()).initGiftData();
    }

    public void initFCM() {
    }


}

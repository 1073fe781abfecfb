/*
 * Drives the binding screen in two modes set by the tag extra: 1 offers phone and WeChat binding,
 * 2 shows only phone verification. A phone click opens LoginByPhoneActivity with the same tag. A
 * WeChat click checks for the client, asks for READ_PHONE_STATE and then authorizes through
 * ShareSDK; onComplete posts the token and openId as a showBindDialogEvent, which onEvent receives
 * on the main thread to show GotoBindingDialog, whose confirm button calls bindWechat. A
 * successful bind marks the guest as bound, posts BindSuccessEvent and closes this activity.
 */
package com.zennolio.usee.module_work.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.BindSuccessEvent;
import com.zennolio.usee.module_work.Event.showBindDialogEvent;
import com.zennolio.usee.module_work.GsonEntity.LoginInfo;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.login.LoginByPhoneActivity;
import com.zennolio.usee.module_work.dialog.GotoBindingDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.LogManagerUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingPhoneNumberOrWhchatActivity extends BranchBaseActivity implements PlatformActionListener {
    @BindView(R.id.tv_bind_phone_number)
    TextView tvBindPhoneNumber;
    @BindView(R.id.tv_bind_wechat)
    TextView tvBindWechat;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rl_wechat_binding)
    RelativeLayout rlWechatBinding;
    /**
     * Kept in a field but rebuilt on every bindWechat call, so only the latest request is held.
     */
    private RequestParam requestParam;
    /**
     * Created on first use in showBindDialog and reused afterwards; dismissDialog checks it for
     * null because it may not exist yet.
     */
    private GotoBindingDialog gotoBindingDialog;
    //1是绑定手机或微信，2是账号认证
    private int tag;

    /**
     * The Context is cast to Activity, so passing any other Context throws ClassCastException; the
     * result comes back with request code 1.
     */
    public static void startActivity(Context mActivity, int tag) {
        Intent intent = new Intent(mActivity, BindingPhoneNumberOrWhchatActivity.class);
        intent.putExtra("tag", tag);
        ((Activity) mActivity).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_number_or_wechat);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing, in which case initView matches neither branch
        // and the layout keeps its default texts and visibility.
        tag = getIntent().getIntExtra("tag", 0);
        initView();
    }

    private void initView() {
        if (tag==1){
            setTitle(R.string.binding_phone_number_or_wechat, false, true);
            tvTips.setText(ApplicationUtils.getString(R.string.binding_agreement));
            rlWechatBinding.setVisibility(View.VISIBLE);
        } else if (tag==2){
            setTitle(R.string.account_certification,false,true);
            tvTips.setText(ApplicationUtils.getString(R.string.auth_agreement));
            // An already bound phone gets the verified text and a disabled button, so it cannot be
            // sent to verification again.
            if (AppStatus.ownUserInfo.isMobileBind()){
                tvBindPhoneNumber.setText(ApplicationUtils.getString(R.string.has_auth));
                tvBindPhoneNumber.setEnabled(false);
            }else {
                tvBindPhoneNumber.setText(ApplicationUtils.getString(R.string.auth));
            }
            rlWechatBinding.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定手机号或认证
     */
    @OnClick(R.id.tv_bind_phone_number)
    public void bindPhoneNumberClicked() {
        LoginByPhoneActivity.startActivity(BindingPhoneNumberOrWhchatActivity.this,tag);
    }

    /**
     * 绑定微信
     */
    @OnClick(R.id.tv_bind_wechat)
    public void bindingWechatClicked() {
        // Disabled first so a second tap cannot start a parallel authorization; each branch below
        // turns it back on.
        tvBindWechat.setClickable(false);
        if (isWeChatAppInstalled()) {
            // The Handler uses the looper of the calling thread, here the main thread, so the
            // button comes back after 5 * 1000 = 5000 ms whether or not authorization has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvBindWechat.setClickable(true);
                }
            }, 5 * 1000);
            authorizationLogin(Wechat.NAME);
        } else {
            tvBindWechat.setClickable(true);
            ToastUtil.showToast(ApplicationUtils.getString(R.string.please_install_wechat));
        }
    }

    /**
     * 微信授权登录
     */
    private void authorizationLogin(final String platName) {
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                // 进行微信授权
                Platform platform = ShareSDK.getPlatform(platName);
                // Clearing the stored account first makes authorize ask the user again instead of
                // reusing an earlier WeChat login.
                platform.removeAccount(true);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(BindingPhoneNumberOrWhchatActivity.this);
                platform.authorize();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                // The denied permission names are joined into one string for the tips dialog, and
                // no authorization takes place.
                showTipsDialog(list2String(deniedList));
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 检测微信客户端
     *
     * @return 是否存在微信客户端，存在为true，否则为false
     */
    public boolean isWeChatAppInstalled() {
        // ShareSDK's own client check is tried first; if it says no, the installed packages are
        // scanned for the WeChat package name, compared without regard to case.
        if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
            return true;
        } else {
            List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packName = packageInfos.get(i).packageName;
                    if (packName.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 微信授权登录成功回调
     *
     * @param platform      平台
     * @param i             状态码
     * @param hashMap       平台SDK返回的数据
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Token and openId come from the platform's stored data, not from hashMap. Posting an
        // event instead of calling showBindDialog hands the work to onEvent, whose MAIN thread
        // mode puts the dialog on the UI thread.
        PlatformDb platDB = platform.getDb();
        String token = platDB.getToken();
        String openId = platDB.getUserId();
        EventBus.getDefault().post(new showBindDialogEvent(token, openId));
    }

    private void showBindDialog(final String token, final String userId) {
        if (gotoBindingDialog == null) {
            gotoBindingDialog = new GotoBindingDialog(this);
        }
        gotoBindingDialog.show();
        // The listener is replaced on every show, so the confirm button uses this call's token and
        // userId rather than those of an earlier authorization.
        gotoBindingDialog.setLookClickListener(new GotoBindingDialog.onLookClickListener() {
            @Override
            public void onGotoWatchClick() {
                gotoBindingDialog.dismiss();
            }

            @Override
            public void onBeVipClick() {
                bindWechat(token, userId);
                DebugLog.e("token:" + token + ",userid:" + userId);
            }
        });
    }

    /**
     * 绑定微信
     *
     * @param token 登录token
     */
    private void bindWechat(String token, String openId) {
        requestParam = new RequestParam(HttpAPI.bindWechat());
        requestParam.put("accessToken", token);
        requestParam.put("openid", openId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Both branches dismiss the dialog; only Code.OK changes any state, and otherwise
                // the server's message is shown.
                if (loginInfo.getCode() == Code.OK) {
                    dismissDialog();
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.bind_phone_number_success));
                    // The flag is set before BindSuccessEvent is posted, so subscribers that read
                    // ownUserInfo already see the bound state.
                    AppStatus.ownUserInfo.setGuestBind(true);
                    EventBus.getDefault().post(new BindSuccessEvent());
                    LogManagerUtil.getLogOutManager().loginByVisitorBindSuccess();
                    // Closes this screen through the activity manager by class, which ends the
                    // flow after a bind.
                    BaseActivityManager.getInstance().finishActivity(BindingPhoneNumberOrWhchatActivity.class);
                } else {
                    dismissDialog();
                    ToastUtil.showToast(loginInfo.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only the dialog is closed here; the activity stays open so the user can try
                // again.
                dismissDialog();
            }
        });
    }

    private void dismissDialog() {
        if (gotoBindingDialog != null) {
            gotoBindingDialog.dismiss();
        }
    }

    /**
     * 微信授权登录错误回调
     *
     * @param platform      平台
     * @param i             状态码
     * @param throwable     平台SDK返回的异常
     */

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        // Posted with runOnUiThread so the toast is shown on the main thread whatever thread the
        // callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("登录失败！" + throwable.getMessage());
            }
        });
    }

    /**
     * 微信授权登录取消回调
     *
     * @param platform      平台
     * @param i             状态码
     */

    @Override
    public void onCancel(Platform platform, int i) {
        // Same main-thread hop as onError, with a fixed cancel message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("登陆失败！授权取消");
            }
        });
    }

    /**
     * 显示绑定弹窗
     *
     * @param event 授权得到的token和openid
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(showBindDialogEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, where creating and showing the
        // dialog is allowed.
        showBindDialog(event.getToken(), event.getUserId());
    }
}

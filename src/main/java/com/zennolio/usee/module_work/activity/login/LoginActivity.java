/*
 * Runs the login screen, which offers username and password login, visitor login behind the
 * READ_PHONE_STATE permission, an SMS code request with a 60-second resend countdown, and
 * third-party authorization through ShareSDK. ButterKnife routes each click to a method here, and
 * most of them check input and then call LoginPresenter. Platform authorization results come back
 * to this activity as the PlatformActionListener and are passed to the presenter on the UI thread.
 * The presenter answers through loginSuccess and sendCodeSuccess. The static isOpen flag is true
 * from onCreate until onDestroy, and startThisActivity reads it so it does not open a second
 * screen while one is live.
 */
package com.zennolio.usee.module_work.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.line.Line;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.CountryPhonePrefixEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseMVPActivity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.profile.AlterCountryForLoginActivity;
import com.zennolio.usee.module_work.activity.register.RegisterActivity;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 登录界面
 */

public class LoginActivity extends BranchBaseMVPActivity<LoginPresenter> implements LoginConstract.View, PlatformActionListener {


    @BindView(R2.id.et_username)
    EditText etUsername;
    @BindView(R2.id.et_pwd)
    EditText etPwd;
    @BindView(R2.id.tv_phone_prefix)
    TextView tvPhonePrefix;
    @BindView(R2.id.ll_choose_contact)
    LinearLayout llChooseContact;
    @BindView(R2.id.phone_number)
    EditText phoneNumber;
    @BindView(R2.id.iv_clear_login_phoe_number)
    ImageView ivClearLoginPhoeNumber;
    @BindView(R2.id.confirm_code)
    EditText confirmCode;
    @BindView(R2.id.send_code)
    TextView sendCode;
    @BindView(R2.id.tv_login_by_phone)
    TextView tvLoginByPhone;
    @BindView(R2.id.rl_login_by_wechat)
    RelativeLayout rlLoginByWechat;
    @BindView(R2.id.tv_registration_agreement)
    TextView tvRegistrationAgreement;
    @BindView(R2.id.iv_facebook)
    ImageView ivFacebook;
    @BindView(R2.id.iv_google)
    ImageView ivGoogle;
    @BindView(R2.id.iv_instagram)
    ImageView ivInstagram;
    @BindView(R2.id.iv_line)
    ImageView ivLine;
    @BindView(R2.id.rl_login_by_phone)
    RelativeLayout rlLoginByPhone;
    @BindView(R2.id.tv_other)
    TextView tvOther;
    @BindView(R2.id.ll_loginbyother)
    LinearLayout llLoginbyother;
    @BindView(R2.id.tv_login)
    Button tvLogin;
    @BindView(R2.id.ll_loginbyuser)
    LinearLayout llLoginbyuser;


    private static final String TAG = "LoginActivity";
    private String phonePrefix;
    private boolean isPhone;
    private boolean isVerifyCode;
    private String code;
    private static final int REQ_CODE_CONTACTS = 2;
    private String mobileNumber;
    /**
     * True while no countdown is running. sendCodeSuccess sets it to false, and the handler sets
     * it back to true once second_count reaches 0.
     */
    private boolean iSecondCountFinish = true;
    private static final int SEND_CODE = 1;
    /**
     * Seconds left on the resend countdown. The handler sets it back to 60 when a countdown ends,
     * so the next run starts from the full value.
     */
    private int second_count = 60;

    /**
     * Static, so the flag is shared by every instance and read by startThisActivity without
     * needing an instance.
     */
    public static boolean isOpen = false;

    /**
     * The handler is built during field setup on the main thread, so its messages run on the main
     * thread and may touch sendCode. Trace: sendCodeSuccess posts SEND_CODE with no delay, so 60
     * becomes 59 and "59s" shows. Each later message lowers the count and reposts itself after
     * 1000 ms, down to "0s". The message after that finds 0, restores the label, re-enables the
     * view and resets the count to 60.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEND_CODE) {
                if (second_count > 0) {
                    second_count--;
                    sendCode.setText(second_count + "s");
                    sendCode.setEnabled(false);
                    handler.sendEmptyMessageDelayed(SEND_CODE, 1000);
                } else {
                    iSecondCountFinish = true;
                    second_count = 60;
                    sendCode.setText(getResources().getString(R.string.send_code));
                    sendCode.setEnabled(true);
                }
            }
        }
    };

    public static void startThisActivity(Context context) {
        DebugLog.e("TAG", "开启登录：isOpen:" + isOpen);
        // Skips the launch while a LoginActivity exists between its onCreate and onDestroy.
        if (isOpen) {
            return;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so a call made while this screen is being built is
        // already blocked.
        isOpen = true;
        setContentView(R.layout.activity_login);
        // Binding has to come before initListener, which uses phoneNumber and confirmCode, and
        // before any click handler reads the bound fields.
        ButterKnife.bind(this);
        initListener();
        // Hands the launching intent to OpenInstall, which reports any wake-up data to
        // wakeUpAdapter.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
    }

    private void initListener() {
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables tvLoginByPhone, in colour FF6F6F, only when both isPhone and isVerifyCode are true.
     * Otherwise it greys the view out and disables it.
     */
    private void setLoginButton() {
        if (isPhone && isVerifyCode) {
            tvLoginByPhone.setTextColor(getResources().getColor(R.color.color_FF6F6F));
            tvLoginByPhone.setEnabled(true);
        } else {
            tvLoginByPhone.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            tvLoginByPhone.setEnabled(false);
        }
    }

    @Override
    public boolean needOpearateService() {
        return false;
    }

    /**
     * Hides the visitor panel and shows the username/password panel in its place.
     */
    @OnClick(R2.id.iv_other)
    void loginOther() {
        findViewById(R.id.ll_visitor_login).setVisibility(View.GONE);
        findViewById(R.id.ll_loginbyuser).setVisibility(View.VISIBLE);
    }

    @OnClick(R2.id.tv_login)
    void loginByuser() {
        // Either field being empty ends the method silently, with no toast and no presenter call.
        if (TextUtils.isEmpty(etUsername.getText().toString()) || TextUtils.isEmpty(etPwd.getText().toString())) {
            return;
        }
        // On success the presenter is expected to report back through loginSuccess.
        mPresenter.loginByUser(etUsername.getText().toString(), etPwd.getText().toString());
    }

    @OnClick(R2.id.iv_facebook)
    void fackbookLogin() {
        // Each platform icon goes through authorizationLogin with that platform's NAME constant,
        // so all of them share the same permission check and the same callbacks.
        authorizationLogin(Facebook.NAME);
    }

    @OnClick(R2.id.iv_google)
    void googleLogin() {
        authorizationLogin(GooglePlus.NAME);
    }

    @OnClick(R2.id.iv_line)
    void lineLogin() {
        authorizationLogin(Line.NAME);
    }

    @OnClick(R2.id.iv_instagram)
    void instagramLogin() {
        authorizationLogin(Instagram.NAME);
    }

    /**
     * 隐私协议
     */
    @OnClick(R2.id.tv_registration_agreement)
    void toRegistrationAgreement() {
        GotoWebViewUtil.goToPrivacypolicy(this);
    }

    @OnClick(R2.id.rl_login_by_phone)
    public void loginByphone() {
        LoginByPhoneActivity.startActivity(this, 1);
    }

    @OnClick(R2.id.rl_login_by_wechat)
    public void loginBywechat() {
        // Clicks are turned off first so repeated taps cannot start several authorizations at
        // once. They come back after 5000 ms when WeChat is found, or right away when it is not.
        rlLoginByWechat.setClickable(false);
        boolean isWxReady = isWeChatAppInstalled();
        if (isWxReady) {
            // Built inside a click handler, so this Handler posts to the main thread, where
            // setClickable has to run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlLoginByWechat.setClickable(true);
                }
            }, 5000);
            authorizationLogin(Wechat.NAME);
        } else {
            ToastUtil.showToast(ApplicationUtils.getString(R.string.please_install_wechat));
            rlLoginByWechat.setClickable(true);
        }
    }

    @OnClick(R2.id.send_code)
    public void sendCode() {
        // Both values are stored in fields before they are checked.
        mobileNumber = phoneNumber.getText().toString();
        phonePrefix = tvPhonePrefix.getText().toString();
        // Numbers shorter than 11 characters are rejected. For example, a 10-digit entry shows the
        // toast and sends nothing.
        if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 11) {
            ToastUtil.showToast(ApplicationUtils.getString(R.string.please_write_correct_phone_number));
        } else {
            // An empty prefix also sends nothing, and in that case no toast is shown. A successful
            // send comes back through sendCodeSuccess.
            if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(phonePrefix))
                mPresenter.sendCode(mobileNumber, phonePrefix);
        }


    }

    @OnClick(R2.id.tv_login_by_phone)
    public void loginByPhone() {
        // This click runs visitor login, gated on the phone-state permission.
        getPermession();
    }

    private void getPermession() {
        // Both branches ask for the same permission with the same outcomes: visitor login when it
        // is granted, and a tips dialog listing the refused permissions when it is not. Only the
        // first branch logs the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                @Override
                public void onGranted() {
                    DebugLog.d(TAG, "onGranted: 获取了权限");
//                    权限成功再进行登录
                    mPresenter.loginByVisitor();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    DebugLog.d(TAG, "onGranted: 拒絕了權限");
                    showTipsDialog(list2String(deniedPermissions));
                }
            }, Manifest.permission.READ_PHONE_STATE);
        } else {
            OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                @Override
                public void onGranted() {
//                    权限成功再进行登录
                    mPresenter.loginByVisitor();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    DebugLog.d(TAG, "onGranted: 拒絕了權限");
                    showTipsDialog(list2String(deniedPermissions));
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }

    }

    @OnClick(R2.id.ll_choose_contact)
    public void chooseContactClick() {
        AlterCountryForLoginActivity.startActivity(this);
    }

    private void authorizationLogin(final String platName) {
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                // removeAccount(true) clears any stored authorization first, so each click asks
                // the platform to authorize again instead of reusing an old token.
                Platform platform = ShareSDK.getPlatform(platName);
                platform.removeAccount(true);
                //参数true:不使用SSO授权; false:使用SSO授权
                platform.SSOSetting(false);
                // The listener must be set before authorize(), because the results arrive only
                // through onComplete, onError and onCancel.
                platform.setPlatformActionListener(LoginActivity.this);
                platform.authorize();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showTipsDialog(list2String(deniedPermissions));
            }
        }, Manifest.permission.READ_PHONE_STATE);

    }

    @Override
    public void loginSuccess() {
        // Reads AppStatus.ownUserInfo, so the presenter must have filled it in before calling
        // this. New users go to registration and everyone else goes to the main screen.
        if (AppStatus.ownUserInfo.isNewer()) {
            RegisterActivity.startActivity(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the login screen from the back stack, and onDestroy then clears
        // isOpen.
        finish();

    }

    @Override
    public void sendCodeSuccess() {
        iSecondCountFinish = false;
        // Removing pending ticks before starting keeps two countdown chains from running together.
        // Two chains would subtract two seconds per second.
        handler.removeMessages(SEND_CODE);
        handler.sendEmptyMessageDelayed(SEND_CODE, 0);
    }


    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        // runOnUiThread makes sure the presenter call and any view updates it causes happen on the
        // main thread, whatever thread ShareSDK uses for the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login request uses the token and user id that the platform stored during
                // authorization, together with the platform name.
                mPresenter.login(platform.getDb().getToken(), platform.getName(), platform.getDb().getUserId());
            }
        });

    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds the throwable's message to the toast, so the platform's reason for the
                // failure is shown.
                ToastUtil.showToast("登录失败！" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("登陆失败！授权取消");
            }
        });

    }

    @Override
    protected void initPresenter() {
        // attachView links the view to the presenter, so mPresenter must not be used before this
        // has run.
        mPresenter = (LoginPresenter) new LoginPresenter().attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.e("TAG", "开启登录：finish isOpen:" + isOpen);
        // Passing null clears every pending message and callback, which stops a running countdown
        // from touching sendCode after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Cleared last, so that startThisActivity can open a new login screen afterwards.
        isOpen = false;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. That activity
     * returns the chosen country under the key "courty" with result code 16 and then finishes,
     * which matches the check in onActivityResult.
     */
    public static void setResult(Context context, CountryPhonePrefixEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.putExtra("courty", dataBean);
        ((Activity) context).setResult(16, intent);
        ((Activity) context).finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 paired with request code 4 is handled. Any other pair is ignored.
        if (resultCode == 16 && requestCode == 4) {
            CountryPhonePrefixEntity.DataBean dataBean = (CountryPhonePrefixEntity.DataBean) data.getSerializableExtra("courty");
            String phonePrefix = dataBean.getPhonePrefix();
            // An empty prefix leaves the label as it was.
            if (!TextUtils.isEmpty(phonePrefix) && phonePrefix != null) {
                tvPhonePrefix.setText(phonePrefix);
            }
        }
    }

    /**
     * 判断微信客户端是否存在
     */
    public boolean isWeChatAppInstalled() {
        // 使用sharesdk的判断方式判断是否存在微信客户端
        //微信客户端不在线也可能分享成功，所以无法准确判断，只能做到大致判断
        if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
            return true;
        }
        // Used when the ShareSDK check fails: it scans the installed packages for the WeChat
        // package name, ignoring case, and returns true on the first match.
        PackageManager manager = getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        // No package list counts as not installed.
        if (null == pkgList) {
            return false;
        }
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The channel and data are read into locals, but only the whole AppData is logged.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            DebugLog.d("getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * 读取 AndroidManifest.xml 中的 isOpeninstall 元数据
     *
     * @return 值为 0 或未填写时返回 true
     */
    private boolean isOpenInstall() {
        try {
            // GET_META_DATA is needed, or metaData is not loaded into the returned
            // ApplicationInfo.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            int whether = applicationInfo.metaData.getInt("isOpeninstall", 0);//默认为0
            // For example, a value of 1 returns false, while 0 or a missing key returns true.
            return whether != 0 ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the result is the same as when the flag is not set.
            return true;
        }
    }

}

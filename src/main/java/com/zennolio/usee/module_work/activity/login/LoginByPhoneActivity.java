/*
 * Verifies a phone number by SMS code in one of two flows, chosen by the int extra "tag": 1 binds
 * the number to a guest account after a confirming dialog, and 2 authenticates it. Text watchers
 * keep the send-code and submit buttons enabled only while the inputs look valid. Clicks pass the
 * number, the prefix label text and the code to LoginByPhonePresenter, which answers through the
 * View methods here. A successful code request starts a 60-second Handler countdown that keeps
 * send-code disabled, and a returned CountryPhonePrefixEntity.DataBean can replace the prefix
 * label.
 */
package com.zennolio.usee.module_work.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.BindSuccessEvent;
import com.zennolio.usee.module_work.GsonEntity.CountryPhonePrefixEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BindingPhoneNumberOrWhchatActivity;
import com.zennolio.usee.module_work.activity.BranchBaseMVPActivity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.profile.AlterCountryForLoginActivity;
import com.zennolio.usee.module_work.dialog.GotoBindingDialog;
import com.zennolio.usee.module_work.manager.LogManagerUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginByPhoneActivity extends BranchBaseMVPActivity<LoginByPhonePresenter> implements LoginByPhoneConstract.View {
    private static final String TAG = LoginByPhoneActivity.class.getSimpleName();
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.confirm_code)
    EditText confirmCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.tv_login_by_phone)
    TextView tvLoginByPhone;
    @BindView(R.id.tv_phone_prefix)
    TextView tvPhonePrefix;
    /**
     * The last values read from the inputs on a click. sendCode and loginByPhone refresh them
     * before each request, and the dialog callback reads them later.
     */
    private String mobileNumber;
    private String phonePrefix;
    private String code;
    private static final int SEND_CODE = 1;
    /**
     * True while no countdown runs. The phone watcher enables send-code only when this is set, so
     * typing cannot re-enable the button mid-countdown.
     */
    private boolean iSecondCountFinish = true;
    /**
     * isPhone and isVerifyCode are set by the two text watchers and combined by setLoginButton.
     */
    private boolean isPhone;
    private boolean isVerifyCode;
    /**
     * Seconds left in the resend countdown; the handler resets it to 60 when the countdown ends.
     */
    private int second_count = 60;
    private RequestParam requestParam;
    private GotoBindingDialog gotoBindingDialog;
    /**
     * Flow selector from the launch extra, defaulting to 0. A value of 1 means bind and 2 means
     * auth; any other value makes both action buttons do nothing.
     */
    private int tag;
    /**
     * Drives the countdown on the looper of the thread creating the activity: each SEND_CODE
     * message ticks one second and reposts itself. Trace: sendCodeSuccess posts at t=0, which
     * shows "59(s)"; at t=59 it shows "0(s)"; the message at t=60 finds 0, restores the label and
     * re-enables the button only if isPhone still holds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEND_CODE) {
                if (second_count > 0) {
                    second_count--;
                    sendCode.setText(second_count + "(s)");
                    sendCode.setEnabled(false);
                    handler.sendEmptyMessageDelayed(SEND_CODE, 1000);
                } else {
                    iSecondCountFinish = true;
                    second_count = 60;
                    sendCode.setText(getResources().getString(R.string.send_code));
                    sendCode.setEnabled(isPhone);
                }
            }
        }
    };

    /**
     * Launch helper; tag picks the flow (1 bind, 2 auth) and is read back in onCreate.
     */
    public static void startActivity(Context context, int tag) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        // Binding must come before initListener, which touches the bound views.
        ButterKnife.bind(this);
        tag = getIntent().getIntExtra("tag", 0);
        setTitle(R.string.bind_phone_number, false, true);
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so no message updates views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this activity as its View for the result callbacks.
        mPresenter = (LoginByPhonePresenter) new LoginByPhonePresenter().attachView(this);
    }

    private void initListener() {
        // Both buttons start disabled until the watchers see valid input.
        sendCode.setEnabled(false);
        tvLoginByPhone.setEnabled(false);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A number counts as valid at 7 or more characters, with no format check. For
                // example, "12345" disables send-code, while "1234567" enables it unless a
                // countdown is running.
                if (phoneNumber.getText().toString().length() >= 7) {
                    isPhone = true;
                    if (iSecondCountFinish) {
                        sendCode.setEnabled(true);
                    }
                } else {
                    sendCode.setEnabled(false);
                    isPhone = false;
                }
                setLoginButton();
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
                // Any non-empty code counts; its length is not checked here.
                if (TextUtils.isEmpty(confirmCode.getText())) {
                    isVerifyCode = false;
                } else {
                    isVerifyCode = true;
                }
                setLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Submit is enabled only when both watcher flags hold.
     */
    private void setLoginButton() {
        if (isPhone && isVerifyCode) {
            tvLoginByPhone.setEnabled(true);
        } else {
            tvLoginByPhone.setEnabled(false);
        }
    }

    /**
     * Asks the window to keep the soft keyboard shown whenever it gets input focus.
     */
    private void showKebord() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @OnClick(R.id.rl_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.send_code)
    public void sendCode() {
        mobileNumber = phoneNumber.getText().toString();
        // The prefix comes from the label text, which onActivityResult may have replaced.
        phonePrefix = tvPhonePrefix.getText().toString();
        if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(phonePrefix)) {
            // Both branches report through sendCodeSuccess; only the presenter method differs
            // between bind and auth.
            if (tag == 1) {
                mPresenter.sendCode(mobileNumber, phonePrefix);
            } else if (tag == 2) {
                mPresenter.authsendCode(mobileNumber, phonePrefix);
            }
        }
    }

    @OnClick(R.id.tv_login_by_phone)
    public void loginByPhone() {
        mobileNumber = phoneNumber.getText().toString();
        code = confirmCode.getText().toString();
        phonePrefix = tvPhonePrefix.getText().toString();
        if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(phonePrefix)) {
            if (tag == 1) {
                // The dialog is created once and reused. Binding starts only when the user
                // confirms through onBeVipClick, while onGotoWatchClick just closes the dialog.
                if (gotoBindingDialog == null) {
                    gotoBindingDialog = new GotoBindingDialog(LoginByPhoneActivity.this);
                }
                gotoBindingDialog.show();
                gotoBindingDialog.setLookClickListener(new GotoBindingDialog.onLookClickListener() {
                    @Override
                    public void onGotoWatchClick() {
                        gotoBindingDialog.dismiss();
                    }

                    @Override
                    public void onBeVipClick() {
                        mPresenter.bindPhoneNumber(mobileNumber, phonePrefix, code);
                    }
                });
            } else if (tag == 2) {
                mPresenter.authPhoneNumber(mobileNumber, phonePrefix, code);
            }
        } else {
            // The toasts cover an empty number first, then an empty code.
            if (TextUtils.isEmpty(mobileNumber)) {
                ToastUtil.showToast(ApplicationUtils.getString(R.string.please_write_correct_phone_number));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(ApplicationUtils.getString(R.string.please_write_code));
            }

        }
    }

    @OnClick(R.id.ll_choose_contact)
    public void chooseContactClick() {
        AlterCountryForLoginActivity.startActivity(LoginByPhoneActivity.this);
    }

    /**
     * Requests READ_CONTACTS through the base activity and opens the phone picker once it is
     * granted; a denial does nothing.
     */
    private void chooseContact() {
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                readContacts(REQ_CODE_CONTACTS);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        }, Manifest.permission.READ_CONTACTS);
    }

    private static final int REQ_CODE_CONTACTS = 0x2;

    /**
     * 读取通讯录
     */
    private void readContacts(int reqCodeContacts) {
        Intent intent = new Intent();
        Uri uri = Uri.parse("content://com.android.contacts");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(uri);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        // The pick result arrives in onActivityResult under reqCodeContacts.
        startActivityForResult(intent, reqCodeContacts);

    }


    @Override
    public void loginSuccess() {
        // Closes LoginActivity through the activity manager, opens MainActivity, then finishes
        // itself.
        BaseActivityManager.getInstance().finishActivity(LoginActivity.class);
        startActivity(new Intent(LoginByPhoneActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        // Clears the finished flag first so the watcher cannot re-enable the button. Removing any
        // pending tick keeps a second success from running two tick chains at once.
        iSecondCountFinish = false;
        handler.removeMessages(SEND_CODE);
        handler.sendEmptyMessageDelayed(SEND_CODE, 0);
    }

    @Override
    public void bindPhoneSuccess() {
        // Closes the confirm dialog before the screens are finished.
        dismissDialog();
        ToastUtil.showToast(ApplicationUtils.getString(R.string.bind_phone_number_success));
        // Marks the cached guest account as bound, then posts BindSuccessEvent on the default
        // EventBus for any subscriber.
        AppStatus.ownUserInfo.setGuestBind(true);
        //绑定成功 需要修改用户信息标志为
        EventBus.getDefault().post(new BindSuccessEvent());
        LogManagerUtil.getLogOutManager().loginByVisitorBindSuccess();
        // Finishes this screen and the binding chooser screen through the activity manager.
        BaseActivityManager.getInstance().finishActivity(LoginByPhoneActivity.class);
        BaseActivityManager.getInstance().finishActivity(BindingPhoneNumberOrWhchatActivity.class);
    }

    @Override
    public void authPhoneSuccess() {
        ToastUtil.showToast(ApplicationUtils.getString(R.string.bind_phone_number_success));
        // The auth flow sets the mobile-bound flag instead of the guest-bound one and posts no
        // event.
        AppStatus.ownUserInfo.setMobileBind(true);
        BaseActivityManager.getInstance().finishActivity(LoginByPhoneActivity.class);
        BaseActivityManager.getInstance().finishActivity(BindingPhoneNumberOrWhchatActivity.class);
    }

    @Override
    public void authPhoneFalied() {

    }

    @Override
    public void bindPhoneFalied() {
        // On failure only the dialog closes; the inputs stay filled for another try.
        dismissDialog();
    }

    private void dismissDialog() {
        if (gotoBindingDialog != null) {
            gotoBindingDialog.dismiss();
        }
    }

    /**
     * Static helper for a picker screen: it returns the chosen country under "courty" with result
     * code 16 and finishes that activity. context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void setResult(Context context, CountryPhonePrefixEntity.DataBean resultData) {
        //        设置返回数据
        Intent intent = new Intent();
        intent.putExtra("courty", resultData);
        ((Activity) context).setResult(16, intent);
        ((Activity) context).finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on result code 16, as sent by setResult above, together with request code 4;
        // anything else leaves the prefix unchanged.
        if (resultCode == 16) {
            if (requestCode == 4) {
                CountryPhonePrefixEntity.DataBean selectedCource = (CountryPhonePrefixEntity.DataBean)
                        data.getSerializableExtra("courty");
                final String phonePrefixCode = selectedCource.getPhonePrefix();
                // An empty prefix leaves the label as it was.
                if (!TextUtils.isEmpty(phonePrefixCode) && phonePrefixCode != null) {
                    tvPhonePrefix.setText(phonePrefixCode);
                    return;
                }

            }
        }
    }
}

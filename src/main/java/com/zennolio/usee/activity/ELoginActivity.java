/*
 * Runs a login screen with two modes chosen by loginState: 0 for phone number plus verification
 * code, 1 for id plus password. Text watchers on both fields set isPhone and isVerifyCode and then
 * call setLoginButton; the send-code button also needs at least 7 characters and no running
 * countdown. Clicks go to the presenter (sendCode, login, loginByUser). The presenter calls back
 * sendCodeSuccess to start a 60-second Handler countdown, or loginSuccess to open the main screen.
 * onDestroy clears any pending countdown messages.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.presenter.ELoginByPhoneConstract;
import com.zennolio.usee.presenter.ELoginByPhonePresenter;

public class ELoginActivity extends EBranchBaseMVPActivity<ELoginByPhonePresenter> implements ELoginByPhoneConstract.View {
    private static final int REQ_CODE_CONTACTS = 2;
    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;
    @BindView(R.id.iv_tab_phone)
    ImageView ivTabPhone;
    @BindView(R.id.ll_phone_login)
    LinearLayout llPhoneLogin;
    @BindView(R.id.tv_id_login)
    TextView tvIdLogin;
    @BindView(R.id.iv_tab_id)
    ImageView ivTabId;
    @BindView(R.id.ll_id_login)
    LinearLayout llIdLogin;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.ll_choose_contact)
    LinearLayout llChooseContact;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.confirm_code)
    EditText confirmCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.tv_login_by_phone)
    TextView tvLoginByPhone;
    @BindView(R.id.tv_registration_agreement)
    TextView tvRegistrationAgreement;
    @BindView(R.id.iv_login_acount)
    ImageView ivLoginAcount;

    /**
     * The last values read from the two fields, refreshed on each submit or send-code click.
     */
    private String mobileNumber;
    private String code;
    /**
     * Flags written by the text watchers and read only by setLoginButton; both start false.
     */
    private boolean isPhone;
    private boolean isVerifyCode;

    private static final int SEND_CODE = 1;
    /**
     * 0 selects phone/code mode and 1 selects id/password mode; the watcher, initListener and
     * loginByPhone all branch on it.
     */
    int loginState = 0;


    /**
     * Seconds left in the resend countdown; it is reset to 60 when the countdown ends.
     */
    private int second_count = 60;
    /**
     * True while no countdown runs, so typing in the phone field may re-enable the send-code
     * button.
     */
    private boolean iSecondCountFinish = true;
    /**
     * A Handler built without a Looper binds to the constructing thread, which for an activity is
     * the main thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_CODE:
                    // Each tick decrements and reschedules itself one second later. Starting from
                    // 60 the label runs 59(s) down to 0(s), and the tick after that, about 60 s
                    // after the first, resets the count and re-enables the button for a 7+ character number.
                    if (second_count > 0) {
                        second_count -= 1;
                        sendCode.setText(second_count + "(s)");
                        sendCode.setEnabled(false);
                        handler.sendEmptyMessageDelayed(SEND_CODE, 1000);
                    } else {
                        iSecondCountFinish = true;
                        second_count = 60;
                        sendCode.setText(getResources().getString(R.string.send_code));
                        sendCode.setEnabled(phoneNumber.getText().length() >= 7);
                    }
                    break;
            }
        }
    };

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, ELoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elogin);
        // Binding must come before the view calls below; until then every @BindView field is null.
        ButterKnife.bind(this);
        tvPhoneLogin.getPaint().setFakeBoldText(true);
        tvPhoneLogin.setTextSize(18);
        // loginState is still 0 here, so the watchers are always registered, once, and stay active
        // after switching to id mode.
        initListener();
    }

    private void initListener() {
        if (loginState == 0) {
            setLoginByPhoneListener();
        }
    }

    private void setLoginByPhoneListener() {
        // Both buttons start disabled until the watchers see input.
        sendCode.setEnabled(false);
        tvLoginByPhone.setEnabled(false);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With "123456" (6 chars) the send button is disabled and, in phone mode, isPhone
                // is false. In id mode any non-empty text such as "ab" makes isPhone true.
                if (phoneNumber.getText().toString().length() >= 7) {
                    isPhone = true;
                    // During a countdown, typing a long enough number does not re-enable sending;
                    // the final tick decides that instead.
                    if (iSecondCountFinish) {
                        sendCode.setEnabled(true);
                    }
                } else {
                    sendCode.setEnabled(false);
                    isPhone = loginState == 1 && phoneNumber.getText().length() > 0;
                }
                setLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text counts as a code; no length is checked.
                if (TextUtils.isEmpty(confirmCode.getText())) {
                    isVerifyCode = false;
                } else {
                    isVerifyCode = true;
                }
                setLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The submit button is enabled only when both flags are true; either flag false disables it.
     */
    private void setLoginButton() {
        if (isPhone && isVerifyCode) {
            tvLoginByPhone.setEnabled(true);
        } else {
            tvLoginByPhone.setEnabled(false);
        }
    }

    @Override
    protected void initPresenter() {
        // attachView's result is cast back to the concrete presenter type stored in mPresenter.
        mPresenter = (ELoginByPhonePresenter) new ELoginByPhonePresenter().attachView(this);
    }

    @Nullable
    @OnClick(R.id.ll_phone_login)
    public void phoneTabClick() {
        setPhoneState();
    }

    @Nullable
    @OnClick(R.id.tv_login_by_phone)
    public void loginByPhone() {
        mobileNumber = phoneNumber.getText().toString();
        code = confirmCode.getText().toString();
        // Phone mode shows a toast for each empty field and sends the fixed "+86" prefix. Id mode
        // returns silently on empty input, which it must check because setIdState enables the
        // button while the fields are empty.
        if (loginState == 0) {
            if (TextUtils.isEmpty(mobileNumber)) {
                ToastUtil.showToast(ApplicationUtils.getString(R.string.please_write_correct_phone_number));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(ApplicationUtils.getString(R.string.please_write_code));
                return;
            }
            mPresenter.login(mobileNumber, "+86", code);
        } else {
            if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(code)) {
                return;
            }
            mPresenter.loginByUser(mobileNumber, code);
        }

    }

    //验证码
    @Nullable
    @OnClick(R.id.send_code)
    public void sendCode() {
        // The countdown does not start here; it starts only if the presenter later calls
        // sendCodeSuccess.
        mobileNumber = phoneNumber.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            return;
        }
        mPresenter.sendCode(mobileNumber, "+86");
    }

    @Nullable
    @OnClick(R.id.tv_registration_agreement)
    public void toRegistrationAgreement() {
        GotoWebViewUtil.goToPrivacypolicy(this);
    }

    private void setPhoneState() {
        // loginState is set before the fields are cleared, so the watchers fired by setText("")
        // apply the phone rules and disable both buttons.
        loginState = 0;
        ivTabPhone.setVisibility(View.VISIBLE);
        ivTabId.setVisibility(View.GONE);
        tvPhoneLogin.setTextSize(18);
        tvIdLogin.setTextSize(16);
        tvPhoneLogin.getPaint().setFakeBoldText(true);
        tvIdLogin.getPaint().setFakeBoldText(false);
        ivLoginAcount.setBackgroundResource(R.drawable.e_login_phone_number);
        sendCode.setVisibility(View.VISIBLE);
        ivCode.setBackgroundResource(R.drawable.e_login_code);
        // Plain text input, so the code is shown unmasked, unlike the password variation in id
        // mode.
        confirmCode.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneNumber.setText("");
        confirmCode.setText("");

        phoneNumber.setHint(getResources().getString(R.string.phone_number));
        confirmCode.setHint(getResources().getString(R.string.code));
    }

    @OnClick(R.id.ll_id_login)
    public void idTabClick() {
        // Set before setIdState, so the watchers run during its clearing see id mode.
        loginState = 1;
        setIdState();
    }

    private void setIdState() {
        ivTabPhone.setVisibility(View.GONE);
        ivTabId.setVisibility(View.VISIBLE);
        tvPhoneLogin.setTextSize(16);
        tvIdLogin.setTextSize(18);
        tvPhoneLogin.getPaint().setFakeBoldText(false);
        tvIdLogin.getPaint().setFakeBoldText(true);
        ivLoginAcount.setBackgroundResource(R.drawable.e_login_id);
        ivCode.setBackgroundResource(R.drawable.e_login_password);

        sendCode.setVisibility(View.GONE);
        // Clearing the fields fires the watchers and disables the submit button. The
        // setEnabled(true) at the end must stay after these calls or it would be undone. Later
        // edits run the same watchers, so the non-empty rules still gate the button.
        phoneNumber.setText("");
        confirmCode.setText("");
        // The password variation masks the typed characters.
        confirmCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        phoneNumber.setHint(getResources().getString(R.string.id));
        confirmCode.setHint(getResources().getString(R.string.password));
        tvLoginByPhone.setEnabled(true);
    }

    @Override
    public void loginSuccess() {
        // The activity manager is asked to finish ELoginActivity before the main screen opens, and
        // then this instance finishes itself.
        BaseActivityManager.getInstance().finishActivity(ELoginActivity.class);
        startActivity(new Intent(ELoginActivity.this, EMainActivity.class));
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        // Marks the countdown as running so the phone watcher leaves the send button disabled.
        iSecondCountFinish = false;
        // Removing any pending tick keeps a single chain of messages, so the count never drops
        // twice per second.
        handler.removeMessages(SEND_CODE);
        // A zero delay posts the first tick at once, taking the label from 60 to 59(s).
        handler.sendEmptyMessageDelayed(SEND_CODE, 0);
    }

    @Override
    public boolean needOpearateService() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops them from touching views after destroy and frees the
        // activity, which the anonymous Handler references through the queued messages.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Presenter callbacks this screen does not act on; they are left empty.
     */
    @Override
    public void authPhoneSuccess() {

    }

    @Override
    public void authPhoneFalied() {

    }


    @Override
    public void bindPhoneSuccess() {

    }

    @Override
    public void bindPhoneFalied() {

    }
}

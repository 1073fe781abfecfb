/*
 * Lets the user choose free or a typed price for a new secret photo. On upload it posts a
 * SecretPictureEvent with the free flag and the price parsed as an integer, then closes. isFree
 * and secretPriceEditStr hold the state, and the text watcher copies the field into
 * secretPriceEditStr on every edit. Choosing free clears and locks the field, while choosing paid
 * or tapping the field makes it focusable.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.entity.SecretPictureEvent;

import org.greenrobot.eventbus.EventBus;

public class SetSecretPicturePriceActivity extends BranchBaseActivity implements TextWatcher {
    /**
     * Starts true, matching free_yes being selected in initView.
     */
    private boolean isFree = true;
    private ImageView free_yes;
    private ImageView free_no;
    private EditText secret_price_edit;
    private TextView upload_button;
    /**
     * Price text sent on upload. initView and doFreeYes set it to "0"; doFreeNo and
     * afterTextChanged set it to the field's text, which may be empty.
     */
    private String secretPriceEditStr;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetSecretPicturePriceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_secret_picture_price);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.price_, false, true);
        free_yes = findViewById(R.id.free_yes);
        free_no = findViewById(R.id.free_no);
        secret_price_edit = findViewById(R.id.secret_price_edit);
        upload_button = findViewById(R.id.upload_button);
        free_yes.setSelected(true);
        secretPriceEditStr = "0";
    }

    private void initListener() {
        free_yes.setOnClickListener(this);
        free_no.setOnClickListener(this);
        upload_button.setOnClickListener(this);
        // A tap on the price field is handled like choosing paid.
        secret_price_edit.setOnClickListener(this);
        secret_price_edit.addTextChangedListener(this);
    }

    /**
     * Acts only when switching from free. It resets the price to the field text and makes the field editable
     * until text is typed.
     */
    private void doFreeNo() {
        if (isFree) {
            free_yes.setSelected(false);
            free_no.setSelected(true);
            secretPriceEditStr = secret_price_edit.getText().toString();
            isFree = false;
            secret_price_edit.setFocusableInTouchMode(true);
            secret_price_edit.setFocusable(true);
        }
    }

    /**
     * Switches to free: clears and locks the field and hides the keyboard.
     */
    private void doFreeYes() {
        free_yes.setSelected(true);
        free_no.setSelected(false);
        isFree = true;
        // Clearing the field fires afterTextChanged, which sets the price string to empty, so the
        // next line must come after it to restore "0".
        secret_price_edit.setText(null);
        secretPriceEditStr = "0";
        hintKeyBoard();
        // hintKeyBoard reads the currently focused view, so it runs before the field loses
        // focusability.
        secret_price_edit.setFocusableInTouchMode(false);
        secret_price_edit.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for any click, and then the view id picks the action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.free_yes) {
            doFreeYes();
        } else if (id == R.id.free_no) {
            doFreeNo();
        } else if (id == R.id.secret_price_edit) {
            doFreeNo();
        } else if (id == R.id.upload_button) {
            // A free upload posts the current price string, which free mode sets to "0";
            // SecretPictureActivity treats a price of 0 as free in any case.
            if (isFree) {
                EventBus.getDefault().post(new SecretPictureEvent(isFree, Integer.valueOf(secretPriceEditStr)));
                finish();
            } else {
                // A paid upload needs a non-empty price; otherwise a toast asks for input and the
                // screen stays open.
                if (!TextUtils.isEmpty(secretPriceEditStr)) {
                    EventBus.getDefault().post(new SecretPictureEvent(isFree, Integer.valueOf(secretPriceEditStr)));
                    finish();
                } else {
                    ToastUtil.showToast(getString(R.string.please_info));
                }
            }
        }
    }

    /**
     * 点击非编辑框 键盘隐藏
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            // 拿到view的token 不为空
            // 表示从window中移除输入法，setSoftInputVisible(false)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the price string in step with every edit, including programmatic ones such as
        // setText(null).
        secretPriceEditStr = secret_price_edit.getText().toString();
    }
}

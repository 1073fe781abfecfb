/*
 * Offers the same free-or-price choice as the photo screen, but returns it to the calling activity
 * as an activity result instead of an event. On upload, it puts a SecretPrice holding the free
 * flag and integer price under the "secretPrice" extra with RESULT_OK, then finishes. The caller
 * receives it under request code 200.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.app.Activity;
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
import com.zennolio.usee.module_work.entity.SecretPrice;

public class SetSecretVideoPriceActivity extends BranchBaseActivity implements TextWatcher {
    /**
     * Starts true, matching free_yes being selected in initView.
     */
    private boolean isFree = true;
    private ImageView free_yes;
    private ImageView free_no;
    private EditText secret_price_edit;
    private TextView upload_button;
    private String secretPriceEditStr;

    /**
     * The context must be an Activity, since it is cast to one to start for a result; type is not
     * put into the intent.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, SetSecretVideoPriceActivity.class);
        ((Activity) context).startActivityForResult(intent,200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_secret_video_price);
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
        // Starting price string, so an immediate free upload parses to 0.
        secretPriceEditStr = "0";
    }

    private void initListener() {
        free_yes.setOnClickListener(this);
        free_no.setOnClickListener(this);
        upload_button.setOnClickListener(this);
        secret_price_edit.setOnClickListener(this);
        secret_price_edit.addTextChangedListener(this);
    }

    /**
     * Acts only on a switch from free: it copies the current field text as the price and makes the
     * field focusable. Calling it again while paid changes nothing.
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

    private void doFreeYes() {
        free_yes.setSelected(true);
        free_no.setSelected(false);
        isFree = true;
        // Clearing the field fires afterTextChanged, which empties the price string; the next line
        // must follow it to restore "0".
        secret_price_edit.setText(null);
        secretPriceEditStr = "0";
        hintKeyBoard();
        secret_price_edit.setFocusableInTouchMode(false);
        secret_price_edit.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.free_yes) {
            doFreeYes();
        } else if (id == R.id.free_no) {
            doFreeNo();
        } else if (id == R.id.secret_price_edit) {
            // A tap on the field also switches to paid.
            doFreeNo();
        } else if (id == R.id.upload_button) {
            // A free upload needs no check. The result is set before finish so the caller receives
            // it.
            if (isFree) {
                setSecretPicturePrice();
                finish();
            } else {
                // Paid mode needs non-empty text; an empty field shows a toast and keeps the
                // screen open.
                if (!TextUtils.isEmpty(secretPriceEditStr)) {
                    setSecretPicturePrice();
                    finish();
                } else {
                    ToastUtil.showToast(getString(R.string.please_info));
                }
            }
        }
    }

    /**
     * Builds the result from isFree and the price string parsed with Integer.valueOf, stored under
     * "secretPrice" with RESULT_OK. It does not close the screen itself; the caller of this method
     * does.
     */
    private void setSecretPicturePrice(){
        SecretPrice secretPrice = new SecretPrice();
        secretPrice.setFree(isFree);
        secretPrice.setSecretPhotoPrice(Integer.valueOf(secretPriceEditStr));
        Intent intent = new Intent();
        intent.putExtra("secretPrice",secretPrice);
        this.setResult(RESULT_OK,intent);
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
        // Copies the field on every change, so secretPriceEditStr also tracks the empty text left
        // by setText(null).
        secretPriceEditStr = secret_price_edit.getText().toString();
    }
}

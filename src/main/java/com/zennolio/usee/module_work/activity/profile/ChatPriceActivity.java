/*
 * Edits the required price for a video call. The minimum comes from the VIDEOMINPRICE entry of
 * AppStatus.configMap and is shown as a "≥" hint. On save, the cached input is checked against
 * that minimum and sent as a PUT. An OK reply hands the entered string to
 * PersonalInfoFragment.setResult. The caller launches it for a result with request code 1.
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
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.module.lib.utils.StringUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.fragment.PersonalInfoFragment;
import com.zennolio.usee.module_work.global.HttpAPI;

public class ChatPriceActivity extends BranchBaseActivity implements TextWatcher {

    private TextView save_button;
    private EditText chat_price_edit;

    private String chatPriceEditStr;
    /**
     * Stays 0 when the config entry is absent, so the only lower bound is then zero.
     */
    private int minPrice=0;

    /**
     * The context is cast to Activity, so the caller must be an Activity; it receives request code
     * 1 in onActivityResult.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChatPriceActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_price);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.video_call_required, false, true);
        chat_price_edit = (EditText) findViewById(R.id.chat_price_edit);
        save_button = (TextView) findViewById(R.id.save_button);
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.VIDEOMINPRICE);
        if (dataBean != null) {
            // parseInt throws NumberFormatException if the config value is not an integer string.
            minPrice = Integer.parseInt(dataBean.getData());
            chat_price_edit.setHint("≥" + minPrice);
        }
    }

    private void doChatPrice() {
        RequestParam param = new RequestParam(HttpAPI.doChatPrice());
        // Sends the raw input string, not the parsed int.
        param.put("chatPrice", chatPriceEditStr);
        HttpSender.enqueuePut(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity temp) {
                if (isFinishing()) {
                    return;
                }
                if (temp.getCode() == Code.OK) {
                    PersonalInfoFragment.setResult(ChatPriceActivity.this, chatPriceEditStr);
                } else {
                    ToastUtil.showToast(temp.getMsg());
                }
            }
        });
    }


    private void initListener() {
        chat_price_edit.addTextChangedListener(this);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input, a non-number and a value below minPrice all show the same
                // please_video toast. For example, with minPrice 10, "8" is rejected and "10"
                // sends the request.
                if (TextUtils.isEmpty(chatPriceEditStr)) {
                    ToastUtil.showToast(getString(R.string.please_video));
                    return;
                }
                if (StringUtil.isNumberIc(chatPriceEditStr)) {    //判断字符串是否合法
                    int chatPrice = Integer.valueOf(chatPriceEditStr);
                    if ( chatPrice >= minPrice) {
                        doChatPrice();
                    } else {
                        ToastUtil.showToast(getString(R.string.please_video));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.please_video));
                }


            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cached text is what the save button reads; it stays null until the first edit.
        chatPriceEditStr = chat_price_edit.getText().toString();

    }
}

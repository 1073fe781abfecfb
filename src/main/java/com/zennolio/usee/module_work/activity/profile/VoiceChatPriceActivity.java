/*
 * Lets the user switch voice chat on or off and set its price, sends both to the server with a
 * PUT, and returns the saved value to the caller under request code 2. initView reads the open
 * flag from the intent, the minimum price from AppStatus.configMap and any stored price from
 * AppStatus.ownUserInfo. A TextWatcher keeps chatPriceEditStr in step with the field and the
 * toggle keeps openVoice in step. The save button validates the text before doChatPrice sends it,
 * and a successful reply is passed through PersonalInfoFragment.setResult.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public class VoiceChatPriceActivity extends BranchBaseActivity implements TextWatcher {
    private static final String KEY_IS_OPEN = "KEY_IS_OPEN";
    private EditText chat_price_edit;
    /**
     * Mirrors the price field's text, is set from the stored price in initView, and is replaced by
     * the not-open label before a result is returned with voice off.
     */
    private String chatPriceEditStr;
    private TextView save_button;
    private RelativeLayout rl_voice;
    private ToggleButton tgb_voice;
    private boolean openVoice = false;//默认关闭
    /**
     * Stays 0 when the VOICEMINPRICE entry is absent, so the save check then only rejects values
     * below 0.
     */
    private int minPrice = 0;

    public static void startActivity(Context context, boolean isOpen) {
        Intent i = new Intent(context, VoiceChatPriceActivity.class);
        i.putExtra(KEY_IS_OPEN, isOpen);
        ((Activity) context).startActivityForResult(i, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chat_price);

        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.voice_call_required, false, true);
        openVoice = getIntent().getBooleanExtra(KEY_IS_OPEN, false);
        chat_price_edit = (EditText) findViewById(R.id.chat_price_edit);
        save_button = (TextView) findViewById(R.id.save_button);
        tgb_voice = (ToggleButton) findViewById(R.id.tgb_voice);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        if (openVoice) {
            rl_voice.setVisibility(View.VISIBLE);
        } else {
            rl_voice.setVisibility(View.INVISIBLE);
            // When opened with voice off, the cached own price is reset to 0, so the prefill below
            // leaves the field empty.
            AppStatus.ownUserInfo.setVoiceChatPrice(0);
        }
        tgb_voice.setChecked(openVoice);
        LiveConfig.DataBean liveConfig = AppStatus.configMap.get(LiveConfigStatus.VOICEMINPRICE);
        if (liveConfig != null) {
            // The config value is parsed as an int; e.g. data "20" gives minPrice 20 and the hint
            // "≥20".
            minPrice = Integer.parseInt(liveConfig.getData());
            chat_price_edit.setHint("≥" + minPrice);
        }

        // The text watcher is only added later in initListener, so this setText does not reach
        // afterTextChanged and chatPriceEditStr is assigned directly.
        if (AppStatus.ownUserInfo.getVoiceChatPrice() > 0) {
            chatPriceEditStr = AppStatus.ownUserInfo.getVoiceChatPrice() + "";
            chat_price_edit.setText(chatPriceEditStr);
        }
    }

    private void doChatPrice() {

        RequestParam requestParam = new RequestParam(HttpAPI.doVoiceChatPrice());
        // Both values are sent as they stand; the price string goes out even when voice is off.
        requestParam.put("voiceChatOpen", openVoice);
        requestParam.put("voiceChatPrice", chatPriceEditStr);
        HttpSender.enqueuePut(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // The reply can arrive after the screen has begun closing; returning early avoids
                // setting a result on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (baseEntity.getCode() == Code.OK) {
                    if (!openVoice) {
                        // With voice off, the caller receives the not-open label instead of the
                        // number.
                        chatPriceEditStr = getString(R.string.not_open);
                    }
                    PersonalInfoFragment.setResult(VoiceChatPriceActivity.this, chatPriceEditStr);
                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }
        });
    }


    private void initListener() {
        chat_price_edit.addTextChangedListener(this);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: non-empty, StringUtil.isNumberIc, then at least minPrice;
                // every failure shows the same please_video message. With minPrice 20, "15" is
                // rejected and "25" calls doChatPrice. A valid price is needed to save even when
                // voice is off.
                if (!TextUtils.isEmpty(chatPriceEditStr)) {
                    if (StringUtil.isNumberIc(chatPriceEditStr)) {
                        if (Integer.valueOf(chatPriceEditStr) >= minPrice) {
                            doChatPrice();
                        } else {
                            ToastUtil.showToast(getString(R.string.please_video));
                        }
                    } else {
                        ToastUtil.showToast(getString(R.string.please_video));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.please_video));
                }
            }
        });
        tgb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                openVoice = isOpen;
                // The flag goes into the shared AppStatus.ownUserInfo right away, before anything
                // is saved to the server.
                AppStatus.ownUserInfo.setVoiceOpen(openVoice);
                tgb_voice.setChecked(isOpen);
                if (isOpen) {
                    rl_voice.setVisibility(View.VISIBLE);
                } else {
                    rl_voice.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int i1, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the field rather than the Editable argument; both hold the same text at this
        // point.
        chatPriceEditStr = chat_price_edit.getText().toString();
    }
}

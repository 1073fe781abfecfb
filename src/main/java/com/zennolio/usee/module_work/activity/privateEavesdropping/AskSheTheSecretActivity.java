/*
 * Screen where the user writes a question to an anchor and submits it at a coin cost.
 * skSheTheSecretaActivity puts the avatar URL, nickname, anchor id and sex into the Intent.
 * onCreate binds the views, reads those extras back, shows the avatar, name and a sex icon, and
 * keeps a live length counter under the input. enterCommit disables the submit button while a
 * request is in flight and re-enables it on every path that keeps the screen open. On success it
 * stores the returned coin balance, closes the screen and posts JumpMyAskEvent.
 */
package com.zennolio.usee.module_work.activity.privateEavesdropping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.JumpMyAskEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ListenSecretResult;
import com.zennolio.usee.module_work.global.HttpAPI;

import org.greenrobot.eventbus.EventBus;

public class AskSheTheSecretActivity extends BranchBaseActivity {

    /**
     * Extra keys shared by the launcher method and onCreate; both sides must use the same
     * constants.
     */
    public static final String KEY_HEAD_URL = "KEY_HEAD_URL";
    public static final String KEY_NICK_NAME = "KEY_NICK_NAME";
    public static final String KEY_ANCHOR_ID = "KEY_ANCHOR_ID";
    public static final String KEY_SEX = "KEY_SEX";

    /**
     * These defaults are overwritten in onCreate, and getStringExtra returns null when an extra is
     * absent, so headUrl and nickName can end up null.
     */
    private String headUrl = "";
    private String nickName = "";
    private int anchorId = 0;
    private int sex = -1;

    @BindView(R2.id.title_center_text)
    TextView titleCenterText;
    @BindView(R2.id.title_back)
    ImageView titleBack;
    @BindView(R2.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R2.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R2.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R2.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_sex)
    ImageView ivSex;
    @BindView(R2.id.call_center_edit_content)
    EditText callCenterEditContent;
    @BindView(R2.id.call_center_edit_length)
    TextView callCenterEditLength;
    @BindView(R2.id.enter_commit)
    TextView enterCommit;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.head_image)
    SimpleDraweeView headImage;

    /**
     * Sets all four extras under the keys that onCreate reads back.
     */
    public static void skSheTheSecretaActivity(Context context, String headUrl, String nickName, int anchorId, int sex) {
        Intent intent = new Intent(context, AskSheTheSecretActivity.class);
        intent.putExtra(KEY_HEAD_URL, headUrl);
        intent.putExtra(KEY_NICK_NAME, nickName);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_SEX, sex);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_she_the_secret);

        // Must follow setContentView because binding looks views up in the inflated layout; every
        // @BindView field is null before this call.
        ButterKnife.bind(this);


        headUrl = this.getIntent().getStringExtra(KEY_HEAD_URL);
        nickName = this.getIntent().getStringExtra(KEY_NICK_NAME);
        anchorId = this.getIntent().getIntExtra(KEY_ANCHOR_ID, 0);
        // A missing extra gives 0 here, which takes the else branch below.
        sex = this.getIntent().getIntExtra(KEY_SEX, 0);

        //设置EditText输入字数监听
        callCenterEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a fixed 30, so 12 typed characters display
                // "12/30"; this listener does not limit the input.
                callCenterEditLength.setText(callCenterEditContent.getText().length() + "/" + 30);
            }
        });

        FrescoUtil.loadUrl(headUrl, headImage);
        tvName.setText(nickName);

        // Only 1 selects ic_dynamic_nan; every other value, including 0, shows ic_dynamic_nv.
        if (sex == 1) {
            ivSex.setImageResource(R.drawable.ic_dynamic_nan);
        } else {
            ivSex.setImageResource(R.drawable.ic_dynamic_nv);
        }
        initData();
    }

    private void initData() {
        setTitle(R.string.ask_she_secret, false, true);
    }

    @OnClick(R2.id.enter_commit)
    public void enterCommit() {
        // Disabling the button first stops repeated taps from sending duplicate submissions; the
        // empty-input return and every failure path turn it back on.
        enterCommit.setEnabled(false);
        String content = callCenterEditContent.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so content made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ApplicationUtils.getString(R.string.write_you_secret));
            enterCommit.setEnabled(true);
            return;
        }

        RequestParam param = new RequestParam(HttpAPI.submitQuestion());
        param.put("content", content);
        // anchorId is 0 if the launching Intent did not carry KEY_ANCHOR_ID.
        param.put("toUserId", anchorId);

        // Records this coin-spending action in the shared AppStatus.pointId before the post;
        // nothing here resets it afterwards.
        AppStatus.pointId = PointIdStatus.COINASKTHEANCHORASECRET;
        HttpSender.enqueuePost(param, new JsonCallback<BaseResult<ListenSecretResult>>() {

            @Override
            public void onSuccess(BaseResult<ListenSecretResult> entity) {
                if (entity.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.text_submit_question_success);
                    // Replaces the cached user cash with the coin balance returned in the response
                    // data.
                    AppStatus.ownUserInfo.setUserCash(entity.getData().getCoin());
                    finish();
                    // finish() only requests closing and does not end this method, so the event is
                    // still posted.
                    EventBus.getDefault().post(new JumpMyAskEvent());
                } else {
                    // The button becomes usable again for every non-OK code, but only 304 gives
                    // the user any feedback.
                    enterCommit.setEnabled(true);
                    // 304: not enough coins
                    if (entity.getCode() == 304) {
                        showGoToRechargeDialog();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network or parse failures re-enable the button before the default failure
                // handling runs.
                enterCommit.setEnabled(true);
                super.onFailure(msg);
            }
        });
    }

    /**
     * 跳转到充值的提示dialog
     */
    private void showGoToRechargeDialog() {
        // Declared final so the anonymous click listener can capture it. Attaching the listener
        // after show() works because it is only used when the user taps the dialog, which opens
        // RechargeActivity and then dismisses the dialog.
        final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(AskSheTheSecretActivity.this);
                goToChargeDialog.dismiss();
            }
        });
    }
}

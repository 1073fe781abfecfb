/*
 * Shows another user's avatar, name and sex icon from intent extras and lets the current user type
 * a question, with a live character counter. Submitting posts the text and the target user id to
 * the submitQuestion endpoint. On an OK code it shows a toast, closes the screen and posts
 * JumpMyAskEvent. Code 304 opens a dialog that leads to RechargeActivity. The submit button is
 * disabled while a request runs and is enabled again on every outcome except success.
 */
package com.zennolio.usee.activity;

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
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.JumpMyAskEvent;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ListenSecretResult;

import org.greenrobot.eventbus.EventBus;

public class EAskSheTheSecretActivity extends EBranchBaseActivity {

  public static final String KEY_HEAD_URL = "KEY_HEAD_URL";
  public static final String KEY_NICK_NAME = "KEY_NICK_NAME";
  public static final String KEY_ANCHOR_ID = "KEY_ANCHOR_ID";
  public static final String KEY_SEX = "KEY_SEX";
  private String headUrl = "";
  private String nickName = "";
  private int anchorId = 0;
  /**
   * Replaced in onCreate, where a missing extra gives 0, not -1.
   */
  private int sex = -1;
  @BindView(R.id.app_bar_layout) LinearLayout appBarLayout;
  @BindView(R.id.head_image) SimpleDraweeView headImage;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.iv_sex) ImageView ivSex;
  @BindView(R.id.call_center_edit_content) EditText callCenterEditContent;
  @BindView(R.id.call_center_edit_length) TextView callCenterEditLength;
  @BindView(R.id.picker_image_preview_photos_select) ImageButton pickerImagePreviewPhotosSelect;
  @BindView(R.id.rl_back) RelativeLayout rlBack;
  @BindView(R.id.title_back) ImageView titleBack;
  @BindView(R.id.title_left_btn) TextView titleLeftBtn;
  @BindView(R.id.title_center_text) TextView titleCenterText;
  @BindView(R.id.title_right_btn) TextView titleRightBtn;
  @BindView(R.id.title_layout) RelativeLayout titleLayout;
  @BindView(R.id.enter_commit) TextView enterCommit;

  /**
   * Packs the four values under the KEY_ constants that onCreate reads back.
   */
  public static void skSheTheSecretaActivity(Context context, String headUrl, String nickName,
      int anchorId, int sex) {
    Intent intent = new Intent(context, EAskSheTheSecretActivity.class);
    intent.putExtra(KEY_HEAD_URL, headUrl);
    intent.putExtra(KEY_NICK_NAME, nickName);
    intent.putExtra(KEY_ANCHOR_ID, anchorId);
    intent.putExtra(KEY_SEX, sex);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.e_activity_ask_she_the_secret);
    ButterKnife.bind(this);
    // getStringExtra returns null when the extra is absent.
    headUrl = getIntent().getStringExtra(KEY_HEAD_URL);
    nickName = getIntent().getStringExtra(KEY_NICK_NAME);
    anchorId = getIntent().getIntExtra(KEY_ANCHOR_ID, 0);
    sex = getIntent().getIntExtra(KEY_SEX, 0);
    callCenterEditContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows the current length over 30. For example, typing 12 characters shows "12/30".
        callCenterEditLength.setText(callCenterEditContent.getText().length() + "/30");
      }
    });
    FrescoUtil.loadUrl(headUrl, headImage);
    tvName.setText(nickName);
    // Only 1 selects the first icon, and every other value, including the default 0, shows the
    // second.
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

  @OnClick(R.id.enter_commit)
  public void enterCommit() {
    // Disabled first to block repeat taps while the request runs. It is re-enabled on empty input,
    // on non-OK codes and on failure.
    enterCommit.setEnabled(false);
    String comment = callCenterEditContent.getText().toString();
    if (TextUtils.isEmpty(comment)) {
      ToastUtil.showToast(ApplicationUtils.getString(R.string.write_you_secret));
      enterCommit.setEnabled(true);
    } else {
      RequestParam param = new RequestParam(EHttpAPI.submitQuestion());
      param.put("content", comment);
      param.put("toUserId", anchorId);
      // The shared point id is set just before the request is sent.
      AppStatus.pointId = PointIdStatus.COINASKTHEANCHORASECRET;
      HttpSender.enqueuePost(param,
          new JsonCallback<BaseResult<ListenSecretResult>>() {
            @Override public void onSuccess(BaseResult<ListenSecretResult> browReportBaseResult) {
              if (browReportBaseResult.getCode() == Code.OK) {
                ToastUtil.showToast(com.zennolio.usee.R.string.text_submit_question_success);
                // The activity finishes before the event is posted, and JumpMyAskEvent goes to the
                // default EventBus.
                finish();
                EventBus.getDefault().post(new JumpMyAskEvent());
              } else {
                enterCommit.setEnabled(true);
                // Only code 304 triggers the recharge dialog. Any other non-OK code just
                // re-enables the button without a message.
                if (browReportBaseResult.getCode() == 304) {
                  showGoToRechargeDialog();
                } else {
                  return;
                }
              }
            }

            // Re-enables the button, then leaves the message handling to JsonCallback's default
            // onFailure.
            @Override public void onFailure(String msg) {
              enterCommit.setEnabled(true);
              super.onFailure(msg);
            }
          });
    }
  }

  /**
   * The click listener is set after show(). Tapping opens RechargeActivity and then dismisses the
   * dialog.
   */
  private void showGoToRechargeDialog() {
    final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(this);
    goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
    goToChargeDialog.show();
    goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
      @Override public void onLookClick() {
        RechargeActivity.startActivity(EAskSheTheSecretActivity.this);
        goToChargeDialog.dismiss();
      }
    });
  }
}

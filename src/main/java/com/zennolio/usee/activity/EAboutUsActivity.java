/*
 * Shows the installed version and copies one of two fixed strings to the system clipboard when its
 * row is tapped, then confirms with a toast. ButterKnife.bind runs after setContentView, so the
 * views exist before tvVersion is written.
 */
package com.zennolio.usee.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;

public class EAboutUsActivity extends EBranchBaseActivity {

  @BindView(R.id.tv_version) TextView tvVersion;
  @BindView(R.id.rl_kefu_phone) RelativeLayout rlKefuPhone;
  @BindView(R.id.rl_kefu_wechat) RelativeLayout rlKefuWechat;

  /**
   * Starts this screen with no extras. The caller's context is used as is, so a non-activity
   * context would need a new-task flag added by the caller.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, EAboutUsActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eabout_us);
    ButterKnife.bind(this);
    setTitle(R.string.e_mine_about, false, true);
    // The version comes from the shared AppStatus.versionName, prefixed with a label and "v".
    tvVersion.setText("当前版本：v" + AppStatus.versionName);
  }

  @OnClick(R.id.rl_kefu_wechat) void wechat(){
    copy("kefu_example_id");
  }

  @OnClick(R.id.rl_kefu_phone) void phone(){
    copy("12300000000");
  }

  /**
   * Returns true once the clip is set and the toast shown. If anything in the try block throws, it
   * returns false and no toast appears. Both click handlers discard this result.
   */
  private boolean copy(String content) {
    try {
      ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //获取系统剪贴板
      ClipData clip =
          ClipData.newPlainText("Usee社交", content);   //第一个参数只是一个标记，随意给就行了,第二个真正要复制的字符串
      cmb.setPrimaryClip(clip);
      ToastUtil.showToast(getResources().getString(R.string.e_copy_tips));
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}

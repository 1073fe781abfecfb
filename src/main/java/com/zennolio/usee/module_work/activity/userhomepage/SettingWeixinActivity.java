/*
 * Screen where the user enters a WeChat ID and submits it to the server. onCreate fills the field
 * from AppStatus.ownUserInfo. The commit button goes through onClick to gotoCommit, which posts
 * the text. On Code.OK the screen closes; otherwise the code and message go to
 * GotoWebViewUtil.next. goToVipDialog separately shows a reusable prompt whose action opens the
 * VIP page.
 */
package com.zennolio.usee.module_work.activity.userhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

/**
 * 微信号
 */

public class SettingWeixinActivity extends BranchBaseActivity implements View.OnClickListener {
    private EditText editText;
    /**
     * Created on the first goToVipDialog call and reused afterwards; only its text and listener
     * change.
     */
    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;

    public static void openSettingWeixinActivity(Context context) {
        Intent intent = new Intent(context, SettingWeixinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_weixin);
        setTitle(R.string.my_weixin, false, true);

        editText = (EditText) findViewById(R.id.setting_weixin_code);
        // Prefills only when a stored ID exists; otherwise the field stays empty.
        if (!TextUtils.isEmpty(AppStatus.ownUserInfo.wechat)){
            editText.setText(AppStatus.ownUserInfo.getWechat());
        }
        findViewById(R.id.setting_weixin_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.setting_weixin_commit) {
            gotoCommit();
        }
    }

    private void gotoCommit() {
        String weixinCode = editText.getText().toString();
        // Empty input stops here with a toast, so no request is sent.
        if (TextUtils.isEmpty(weixinCode)) {
            ToastUtil.showToast(R.string.my_weixin_hint_input_empty);
            return;
        }

        RequestParam param = new RequestParam(HttpAPI.createWeChat());
        param.put("wechat", weixinCode);
        // Only onSuccess is overridden, so transport failures are left to JsonCallback's own
        // handling.
        HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                if (entity.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.my_weixin_hint_input_success);
                    // Ends this screen once the server accepts the ID.
                    finish();
                } else {
                    // Any other code goes to GotoWebViewUtil.next together with the server
                    // message, and that call chooses what to show.
                    GotoWebViewUtil.next(SettingWeixinActivity.this, entity.getCode(), entity.getMsg());
                }
            }
        });
    }

    public void goToVipDialog(final Context context, int id) {
        if (goToChargeOrSendGiftsDialog == null) {
            goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        }

        goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(id));
        // The cast requires an Activity context. Showing is skipped while that activity is
        // finishing, but the text and listener are still set.
        if(!((Activity)context).isFinishing()) {
            goToChargeOrSendGiftsDialog.show();
        }

        // The listener is replaced on every call, so it always opens the VIP page with the latest
        // context.
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }
}

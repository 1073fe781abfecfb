/*
 * Single-field edit screen. The caller passes a string resource id that becomes both the bar title
 * and the field label. On save, the typed text is returned to the caller as the "content" extra
 * with RESULT_OK. An empty field blocks saving with a toast and keeps the screen open.
 */
package com.zennolio.usee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.R;

public class EEditUserInfoActivity extends EBranchBaseActivity {

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.e_edit_user_info_text)
    TextView eEditUserInfoText;
    @BindView(R.id.e_edit_user_info)
    EditText eEditUserInfo;

    private int title;

    /**
     * title is a string resource id stored under "title". The caller receives the answer in
     * onActivityResult under requestCode. The same bundle is also passed as the start options.
     */
    public static void open(Activity mContext, int title, int requestCode) {
        Intent intent = new Intent(mContext, EEditUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, requestCode, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eedit_user_info);
        // Read before binding. getInt gives 0 when the "title" extra is absent.
        title = getIntent().getExtras().getInt("title");
        ButterKnife.bind(this);

        setTitle(title, false, true);
        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);
        // setText with an int loads that string resource, so the label matches the bar title.
        eEditUserInfoText.setText(title);
    }

    @OnClick(R.id.e_userinfo_save)
    public void onClick() {
        String content = eEditUserInfo.getText().toString();
        // Rejects only zero-length text: "" shows the hint toast, while "  " is returned as it is.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.e_userinfo_username_hint);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller's onActivityResult reads the entered text under the key "content".
            bundle.putString("content", content);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

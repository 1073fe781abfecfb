/*
 * Feedback screen with a text box and a submit button. Submitting shows a success toast and closes
 * the screen. The text in eFeedbackContent is not read by this code.
 */
package com.zennolio.usee.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.R;

public class EFeedbackActivity extends EBranchBaseActivity {

    @BindView(R.id.e_feedback_content)
    EditText eFeedbackContent;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efeedback);
        ButterKnife.bind(this);

        // Title bar gets the same white background, dark title colour and black back arrow that
        // EEditUserInfoActivity sets up.
        setTitle(R.string.e_mine_feedback, false, true);
        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);
    }

    @OnClick(R.id.e_feedback_submit)
    public void onClick() {
        ToastUtil.showToast(R.string.e_feedback_submit_success);
        finish();
    }
}

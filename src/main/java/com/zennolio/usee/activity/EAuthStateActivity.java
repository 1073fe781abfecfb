/*
 * Shows the result screen for authentication, with an icon and a text chosen from an int passed in
 * the launching intent. A state of 0 shows the in-progress drawable and string. Any other value
 * shows the success pair.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennolio.usee.R;

public class EAuthStateActivity extends EShortVideoBaseActivity{
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.e_auth_state)
    TextView eAuthState;
    /**
     * Defaults to 0 and is overwritten from the intent extras in initView.
     */
    private int state = 0;

    /**
     * Puts state into a bundle under "state" and starts this screen from the given context; this
     * is the path initView expects, because it reads the extras without a null check.
     */
    public static void open(Context mContext, int state) {
        Intent intent = new Intent(mContext, EAuthStateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_eauth_state;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.e_auth, false, true);
        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);
        // getExtras returns null if the screen is started without extras, for example by a plain
        // intent, and this line would then throw.
        state = getIntent().getExtras().getInt("state");
        // The drawable goes in the top slot, above the text; state 0 picks the in-progress icon,
        // and any other value picks the success icon.
        eAuthState.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, state == 0 ? R.drawable.e_auth_doing : R.drawable.e_auth_success), null, null);
        eAuthState.setText(state==0?R.string.e_auth_state_doing:R.string.e_auth_state_success);
    }

    @Override
    protected void initDate() {

    }
}

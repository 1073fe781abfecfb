/*
 * Shows the authentication form and records that the current user has submitted it. On start it
 * reads a comma-separated list of user ids from shared preferences. If the current user's id is in
 * that list, it opens the state screen with state 0 and finishes. On submit, both fields must be
 * non-empty. The user id is then appended to the list, and the same state screen opens. The typed
 * name and code are checked for emptiness only and are never stored.
 */
package com.zennolio.usee.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.utils.SPUtils;

public class EAuthActivity extends EShortVideoBaseActivity {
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
    @BindView(R.id.e_auth_name)
    EditText eAuthName;
    @BindView(R.id.e_auth_code)
    EditText eAuthCode;

    /**
     * Preference key under which the submitted user ids are kept as one string.
     */
    public static final String SP_ID = "auth_ids";
    /**
     * Holds the stored list with a trailing comma, for example "12,34," after two submits.
     */
    private String ids = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_eauth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.e_auth, false, true);
        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);
        // Appending "" turns whatever the preference store returns into a String, and the ""
        // default gives an empty list on first use.
        ids = SPUtils.getInstance().get(SP_ID, "") + "";
        // split drops trailing empty strings, so "12,34," gives ["12","34"].
        String[] idsArr=ids.split(",");
        for (String id : idsArr) {
            if (id.equals(AppStatus.ownUserInfo.getUserId() + "")) {
                EAuthStateActivity.open(mContext, 0);
                // finish does not leave the loop; the remaining ids are still compared.
                finish();
            }
        }
    }

    @Override
    protected void initDate() {

    }

    @OnClick(R.id.e_auth_update)
    public void onClick() {
        String name = eAuthName.getText().toString();
        String code = eAuthCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.e_auth_name_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.e_auth_code_empty);
            return;
        }
        // Appends with a trailing comma so that the next append stays separated, for example "12,"
        // becomes "12,34,".
        ids += AppStatus.ownUserInfo.getUserId()+",";
        SPUtils.getInstance().put(SP_ID,ids);
        EAuthStateActivity.open(mContext, 0);
        finish();
    }
}

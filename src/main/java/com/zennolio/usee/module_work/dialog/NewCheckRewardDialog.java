/*
 * Shows the result of a daily check-in as a centered dialog, built from a SignQueryEntity.DataBean
 * passed in at construction. On creation, init inflates the layout and lets ButterKnife fill the
 * annotated view fields. It then picks either the coin-only panel or the coin-plus-gift panel from
 * the bean's gift id. Creating the dialog also writes today's midnight timestamp into SPUtils
 * under AppStatus.DIALY_CHECK_SUCCESS_DAY, so showing it is what records the check-in locally. The
 * bean must be set before show, because init reads it without a null check.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.GsonEntity.SignQueryEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.manager.GiftManager;

import java.util.Calendar;
import java.util.Date;

public class NewCheckRewardDialog extends MyBaseDialog {


    @BindView(R2.id.tv_only_coin)
    TextView tvOnlyCoin;
    @BindView(R2.id.iv_only_coin)
    SimpleDraweeView ivOnlyCoin;
    @BindView(R2.id.ll_only_coin)
    LinearLayout llOnlyCoin;
    @BindView(R2.id.tv_coin)
    TextView tvCoin;
    @BindView(R2.id.iv_coin)
    SimpleDraweeView ivCoin;
    @BindView(R2.id.ll_coin)
    LinearLayout llCoin;
    @BindView(R2.id.iv_gift)
    SimpleDraweeView ivGift;
    @BindView(R2.id.ll_coin_and_gift)
    LinearLayout llCoinAndGift;
    @BindView(R2.id.tv_dialy_check_describe)
    TextView tvDialyCheckDescribe;
    @BindView(R2.id.tv_check_in)
    TextView tvCheckIn;
    @BindView(R2.id.rl_check_reward)
    LinearLayout rlCheckReward;
    @BindView(R2.id.sing_in_close)
    ImageView singInClose;
    @BindView(R2.id.tv_total_check_day)
    TextView tvTotalCheckDay;
    private View contentView;
    private Context context;
    /**
     * The check-in result read in init; it supplies the streak count, the coin amount and the gift
     * id.
     */
    SignQueryEntity.DataBean data;

    public NewCheckRewardDialog(@NonNull Context context, SignQueryEntity.DataBean data) {
        super(context);
        this.context = context;
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_check_reward_new, null);
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        // Binding must come after setContentView, because the fields are looked up inside
        // contentView; any use of a bound view before this line meets a null field.
        ButterKnife.bind(this, contentView);
        tvTotalCheckDay.setText(String.valueOf(data.getContinueCount()));

        // A gift id of 0 shows only the coin panel with the first description text. Any other id,
        // e.g. 12, shows coin and gift together and loads gift 12's icon URL into ivGift.
        if (data.getGiftId() == 0) {
            tvDialyCheckDescribe.setText(context.getResources().getString(R.string.dialy_check_describe1));
            llOnlyCoin.setVisibility(View.VISIBLE);
            tvOnlyCoin.setText(String.valueOf(data.getCoin()));
        } else {
            tvDialyCheckDescribe.setText(context.getResources().getString(R.string.dialy_check_describe2));
            llCoinAndGift.setVisibility(View.VISIBLE);
            tvCoin.setText(String.valueOf(data.getCoin()));
            // The icon URL comes from GiftManager's lookup by id, and the chained getIcon call
            // depends on that lookup returning a gift for this id.
            FrescoUtil.loadUrl(GiftManager.
                            getGiftManager(context).getGiftById(data.getGiftId()).getIcon()
                    , ivGift);
        }

        singInClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every onCreate, so each creation of this dialog overwrites the stored day with
        // today.
        setDialyCheckSuccessDay();
    }

    /**
     * 每日签到后在本地记录签到成功的日期（当天零点）
     */
    private void setDialyCheckSuccessDay() {
        // Hour, minute and second are zeroed in the device's default time zone, so a check-in at
        // 15:42:10 stores that day's 00:00:00 timestamp in milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long timeInMillis = calendar.getTime().getTime();
        SPUtils.getInstance().put(AppStatus.DIALY_CHECK_SUCCESS_DAY,timeInMillis);
    }
}

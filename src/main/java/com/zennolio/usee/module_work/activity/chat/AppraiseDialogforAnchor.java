/*
 * Shows a non-cancelable end-of-call summary for the anchor side: duration, the call, gift and
 * game revenue, the system coin amount and a net total, with no rating step. initData must be
 * called before the first show(), because onCreate binds the views then and init() reads the
 * stored values once. Apart from a dismiss() by the caller, the only way out is the OK button,
 * which closes the dialog and then notifies the listener.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_work.R;

import java.text.DecimalFormat;

public class AppraiseDialogforAnchor extends Dialog {


    TextView tvTime;
    TextView tvFee;//扣费费用
    TextView tvFee2;//扣费费用 2
    ImageView imgLogo;
    TextView tvOk;
    TextView tvGiftRevenue;
    TextView tvGameFee;
    TextView tvGameRevenue;
    TextView tvVideoRevenue;
    private long giftRevenue;
    private long gameRevenue;
    private long videoRevenue;
    private long revenueSysCoin;

    private String duration;
    private boolean isVoice;

    public AppraiseDialogforAnchor(@NonNull Context context) {
        super(context, R.style.ShareDialogLibCommon);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appraise2);
        ButterKnife.bind(this);
        // 设置窗口属性
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvFee2 = (TextView) findViewById(R.id.tv_fee2);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        tvGiftRevenue = (TextView) findViewById(R.id.tv_gift_revenue);
        tvGameRevenue = (TextView) findViewById(R.id.tv_game_revenue);
        tvVideoRevenue = (TextView) findViewById(R.id.tv_video_revenue);
        setTranslucentStatus(getWindow());

        init();
    }


    /**
     * Same status bar handling as the rating dialog: transparent and drawn behind on M and later,
     * the translucent flag on KitKat to Lollipop, and no change on older versions or for a null
     * window.
     */
    protected void setTranslucentStatus(Window window) {

        if (null == window) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            view.setSystemUiVisibility(view.getSystemUiVisibility() | option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    private void init() {

        // Net total as in the rating dialog, e.g. 12000 + 3000 + 0 - 5000 = 10000, shown as
        // "+10.00K" followed by the coins label.
        long charge = videoRevenue + giftRevenue + gameRevenue - revenueSysCoin;
        String chargeStr = handMoney(charge) + "  " + ApplicationUtils.getString(R.string.text_coins);
        String moneyDuration = handMoney(videoRevenue);
        String moneyGift = handMoney(giftRevenue);
        tvFee.setText(chargeStr);
        tvFee2.setText(handMoney(revenueSysCoin) + " " + ApplicationUtils.getString(R.string.sys_coins));
        tvTime.setText(duration);
        // Only the label and icon depend on the call type; the amount is videoRevenue in both
        // cases.
        if (isVoice) {
            tvVideoRevenue.setText(ApplicationUtils.getString(R.string.voice_call) + ": " + moneyDuration);
            imgLogo.setImageResource(R.drawable.ic_chat_voice_gray);
        } else {
            tvVideoRevenue.setText(ApplicationUtils.getString(R.string.text_video_call_revenue) + ": " + moneyDuration);
            imgLogo.setImageResource(R.drawable.ic_chat_video_right_gray);
        }
        tvGiftRevenue.setText(ApplicationUtils.getString(R.string.text_gift_revenue) + ": " + moneyGift);
        tvGameRevenue.setText(ApplicationUtils.getString(R.string.interactive_game) + ": " + handMoney(gameRevenue));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to initData is invoked without a null check, so one must be
                // supplied before OK is tapped; it runs after dismiss() has been requested.
                dismiss();
                listener.onOkClick();
            }
        });


    }

    /**
     * Same short-form formatting as the rating dialog: "B" above 1e9, "M" above 1e6, "K" from
     * 10000, two decimals, plain integers below that and "+" on positive values; e.g. 2500000
     * gives "+2.50M" and exactly 10000 gives "+10.00K".
     */
    private String handMoney(long pay) {
        DecimalFormat df = new DecimalFormat("#.00");
        String money = "";
        if (Math.abs(pay) > 1000000000) {
            float temp = pay / 1000000000.00f;
            money = df.format(temp) + "B";
        } else if (Math.abs(pay) > 1000000) {
            float temp = pay / 1000000.00f;
            money = df.format(temp) + "M";
        } else if (Math.abs(pay) >= 10000) {
            float temp = pay / 1000.00f;
            money = df.format(temp) + "K";
        } else {
            money = pay + "";
        }
        if (pay > 0) {
            money = "+" + money;
        }
        // negative values already carry their sign from the formatting above
        return money;
    }

    /**
     * Stores the display values and the listener; calls made after the dialog has been created do
     * not update the views.
     */
    public void initData(String duration, long videoRevenue, long revenueSysCoin, long gameRevenue,
                         long giftRevenue, boolean isVoice, OnComplateListener listener) {
        this.duration = duration;
        this.giftRevenue = giftRevenue;
        this.gameRevenue = gameRevenue;
        this.videoRevenue = videoRevenue;
        this.revenueSysCoin = revenueSysCoin;
        this.isVoice = isVoice;
        this.listener = listener;
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Called once per OK tap, with no result data since this dialog has no rating.
     */
    public interface OnComplateListener {
        void onOkClick();
    }

    private OnComplateListener listener;
}

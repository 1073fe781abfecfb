/*
 * Shows a non-cancelable end-of-call dialog with the other user's name, avatar, duration and
 * revenue split, then lets the user rate the call as like or dislike and pick up to two impression
 * tags. initData must run before the first show(), since onCreate binds the views then and init()
 * reads those fields once. init() also starts the tag request, whose response fills the like and
 * dislike lists, and each radio click copies one of them into dataBeanList for the flow layout. OK
 * maps the chosen positions to tag ids and hands them, with the rating, to the listener.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AllTimpressTagEntity;
import com.zennolio.usee.module_work.GsonEntity.ImpressTagEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.TextTagAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppraiseDialog extends Dialog {


    TextView tvTitle;
    SimpleDraweeView ivHead;
    TextView tvName;
    TextView tvTime;
    TextView tvFee;//扣费费用
    TextView tvFee2;//扣费费用 2
    ImageView imgLogo;
    RadioButton radioDislike;
    RadioButton radioLike;
    TextView tvOk;
    TagFlowLayout tagFlowLayout;
    LinearLayout llEvalutionTag;
    TextView tvGiftRevenue;
    TextView tvGameRevenue;
    TextView tvVideoRevenue;
    private long giftRevenue;
    private long gameRevenue;
    private long videoRevenue;
    private long revenueSysCoin;

    private String nickName;
    private String duration;
    private String userhead;
    private boolean isVoice;
    @SuppressLint("NewApi")
    private List<Integer> integerList = new ArrayList<>();
    private List<Long> resultList = new ArrayList<>();
    private static final int MAX_SELECT_COUNT = 2;

    /**
     * Stays false until the like radio is clicked, so a tag response that arrives before any
     * choice loads the dislike set.
     */
    private boolean isLike = false;
    TextTagAdapter adapter;
    /**
     * Cleared and refilled in place by initAdapter; it holds the same entity objects as the like
     * or dislike list it was copied from.
     */
    private List<ImpressTagEntity> dataBeanList = new ArrayList<>();  //origin data
    private List<ImpressTagEntity> likeDataBeanList = new ArrayList<>();//喜欢数据源
    private List<ImpressTagEntity> disLikeDataBeanList = new ArrayList<>();//不喜欢数据源


    public AppraiseDialog(@NonNull Context context) {
        super(context, R.style.ShareDialogLibCommon);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appraise);
        ButterKnife.bind(this);
        // 设置窗口属性
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvFee2 = (TextView) findViewById(R.id.tv_fee2);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        radioDislike = (RadioButton) findViewById(R.id.radio_dislike);
        radioLike = (RadioButton) findViewById(R.id.radio_like);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        llEvalutionTag = (LinearLayout) findViewById(R.id.ll_evalution_tag);
        tvGiftRevenue = (TextView) findViewById(R.id.tv_gift_revenue);
        tvGameRevenue = (TextView) findViewById(R.id.tv_game_revenue);
        tvVideoRevenue = (TextView) findViewById(R.id.tv_video_revenue);
        setTranslucentStatus(getWindow());

        init();
    }


    /**
     * On Android M and later the content is drawn behind a transparent status bar, with the layout
     * flags OR-ed into the existing system UI flags so earlier ones stay set; KitKat to Lollipop
     * gets the translucent status flag instead, and older versions or a null window are left
     * unchanged.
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

        // Net total is the three revenue parts minus the system coins, e.g. 30000 + 5000 + 2000 -
        // 7000 = 30000, shown as "+30.00K" followed by the coins label.
        long charge = videoRevenue + giftRevenue + gameRevenue - revenueSysCoin;
        String chargeStr = handMoney(charge) + "  " + ApplicationUtils.getString(R.string.text_coins);
        String moneyDuration = handMoney(videoRevenue);
        String moneyGift = handMoney(giftRevenue);
        tvFee.setText(chargeStr);
        tvFee2.setText(handMoney(revenueSysCoin) + " " + ApplicationUtils.getString(R.string.sys_coins));
        tvName.setText(nickName);
        FrescoUtil.loadUrl(userhead, ivHead);
        tvTime.setText(duration);
        if (isVoice) {
            tvVideoRevenue.setText(ApplicationUtils.getString(R.string.voice_call) + ": " + moneyDuration);
            imgLogo.setImageResource(R.drawable.ic_chat_voice_gray);
        } else {
            tvVideoRevenue.setText(ApplicationUtils.getString(R.string.text_video_call_revenue) + ": " + moneyDuration);
            imgLogo.setImageResource(R.drawable.ic_chat_video_right_gray);
        }
        tvGiftRevenue.setText(ApplicationUtils.getString(R.string.text_gift_revenue) + ": " + moneyGift);
        tvGameRevenue.setText(ApplicationUtils.getString(R.string.interactive_game) + ": " + handMoney(gameRevenue));
        // The request is asynchronous, so a radio click before its response shows empty tag lists.
        getImpressTag();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without a listener the tap does nothing and the dialog stays open, since
                // dismiss() is inside this check. Ids follow tap order, e.g. selected positions
                // [4, 7] give the ids of the fifth and eighth tags in the current set.
                if (listener != null) {
                    resultList.clear();
                    for (int i = 0; i < integerList.size(); i++) {
                        resultList.add(dataBeanList.get(integerList.get(i)).getId());
                    }
                    listener.onOkClick(resultList, isLike);
                    dismiss();
                }

            }
        });


        radioDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLike = false;
                // Switching rating reloads the tag set, dropping any tags chosen under the other
                // rating, then reveals the tag area and the OK button.
                initAdapter(isLike);
                showEvalution();
            }
        });

        radioLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLike = true;
                initAdapter(isLike);

                showEvalution();
            }
        });

    }

    /**
     * Formats a coin amount in short form with a leading "+" for positive values: above one
     * billion it divides by 1e9 and adds "B", above one million by 1e6 and "M", from 10000 up by
     * 1000 and "K", each with two decimals, and smaller amounts print as plain integers. For
     * example 25000 gives "+25.00K", 9999 gives "+9999", 0 gives "0" and -20000 gives "-20.00K";
     * exactly 1000000 is not above the M limit, so it becomes "+1000.00K".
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
        int value = 0;
        if (pay < 0) {
            value = -1;
        } else if (pay == 0) {
            value = 0;
        } else {
            value = 1;
        }
        return money;
    }


    //显示评价用户列表
    private void showEvalution() {
        llEvalutionTag.setVisibility(View.VISIBLE);
        tvOk.setVisibility(View.VISIBLE);

    }


    /**
     * The values are only read by init() during onCreate, so calls made after the dialog has been
     * shown once do not change what it displays.
     */
    public void initData(String nickName, String userhead, String duration, long videoRevenue, long revenueSysCoin, long gameRevenue,
                         long giftRevenue, boolean isVoice, OnComplateListener listener) {
        this.nickName = nickName;
        this.userhead = userhead;
        this.duration = duration;
        this.gameRevenue = gameRevenue;
        this.giftRevenue = giftRevenue;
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
     * selectList holds the Long ids of the chosen tags, at most MAX_SELECT_COUNT of them, and
     * isLike is the radio choice.
     */
    public interface OnComplateListener {
        void onOkClick(List selectList, boolean isLike);
    }

    private OnComplateListener listener;


    //获得印象标签
    private void getImpressTag() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getAllImpressTag()),
                new JsonCallback<AllTimpressTagEntity>() {
                    @Override
                    public void onSuccess(AllTimpressTagEntity tagEntity) {
                        // Other codes and failures leave the tag lists unchanged.
                        if (tagEntity.getCode() == Code.OK) {
                            // If the user has already picked tags, the initAdapter call below
                            // clears that selection.
                            likeDataBeanList = tagEntity.getData().getLike();
                            disLikeDataBeanList = tagEntity.getData().getDisLike();
                            // The set matching the current like or dislike choice is shown.
                            initAdapter(isLike);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }


    /**
     * Flags are reset before clearing because the entities are shared with the like and dislike
     * lists, and leftover flags would show as selected when that set is loaded again. A new
     * adapter and click listener are installed on each call.
     */
    private void initAdapter(boolean isLike) {
        for (ImpressTagEntity entity : dataBeanList) {
            entity.setSelector(false);
        }
        integerList.clear();
        dataBeanList.clear();
        if (isLike) {
            dataBeanList.addAll(likeDataBeanList);
        } else {
            dataBeanList.addAll(disLikeDataBeanList);
        }
        adapter = new TextTagAdapter(getContext(), dataBeanList);
        tagFlowLayout.setAdapter(adapter);
        tagFlowLayout.setMaxSelectCount(0);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TaoFlowLayout parent) {
                boolean isShowSelect = dataBeanList.get(position).isSelector();
                dataBeanList.get(position).setSelector(!isShowSelect);
                if (dataBeanList.get(position).isSelector()) {
                    integerList.add(position);
                } else {
                    // The (Integer) cast picks List.remove(Object), removing the position by value
                    // rather than by index.
                    integerList.remove((Integer) position);
                }
                // A third pick evicts the oldest: tapping positions 1, 4 and 7 leaves [4, 7] with
                // tag 1 deselected.
                if (integerList.size() > MAX_SELECT_COUNT) {
                    int sigal_position = integerList.get(0);
                    dataBeanList.get(sigal_position).setSelector(false);
                    //最先点的取消
                    integerList.remove(0);
                }
                adapter.notifyDataChanged();
                return true;
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

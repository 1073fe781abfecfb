/*
 * Shows the user's coin balance and a three-column grid of coin packages, and lets the user buy
 * the selected package through Alipay. The footer pay button posts the selected coin and money
 * pair to the server, then runs the returned order through PayTask on a new thread. The result
 * goes back to the main thread through mAliHandler. When the status is "9000", the profile is
 * fetched again so that the balance in AppStatus.ownUserInfo and on screen comes from the server.
 * The two price lists are parallel and are both indexed by the adapter's selected position.
 */
package com.zennolio.usee.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EWalletAdapter;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AliPayEntity;
import com.zennolio.usee.module_work.GsonEntity.UserProFileEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EWalletActivity extends EShortVideoBaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R.id.e_wallet_coin)
    TextView eWalletCoin;
    @BindView(R.id.e_wallet_type)
    RecyclerView mRecycleView;

    private EWalletAdapter mAdapter;

    private View mFootView;


    /**
     * Parallel to mMoneyList: index i of one list pairs with index i of the other, e.g. index 0
     * means 600 coins for 6. Both lists must keep the same length and order, because both are read
     * with the same selected position.
     */
    private List mCoinList = Arrays.asList(new String[]{"600", "3000", "5000", "9800", "29800", "99800", "199800"});

    private List mMoneyList = Arrays.asList(new String[]{"6", "30", "50", "98", "298", "998", "1998"});


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.e_mine_wallet, false, true);
        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);

        // Appending "" makes this call the CharSequence overload of setText, whatever numeric type
        // getUserCash returns.
        eWalletCoin.setText(AppStatus.ownUserInfo.getUserCash() + "");
    }

    @Override
    protected void initDate() {
        // With three columns, the seven packages fill rows of 3, 3 and 1.
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new EWalletAdapter(mCoinList, mMoneyList);
        mRecycleView.setAdapter(mAdapter);
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.item_e_wallet_type_bottom, mRecycleView, false);
        // The footer holding the pay button is placed after the grid items by the adapter, so it
        // is not one of the selectable positions.
        mAdapter.addFooterView(mFootView);
        mFootView.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParam param = new RequestParam(EHttpAPI.customized());
                // Coin and money are both read at the same selected position, so the request
                // always describes a single package.
                param.put("coin", mCoinList.get(mAdapter.getSelectPosition()) + "");
                param.put("money", mMoneyList.get(mAdapter.getSelectPosition()) + "");
                HttpSender.enqueuePost(param, new JsonCallback<AliPayEntity>() {
                    @Override
                    public void onSuccess(final AliPayEntity respone) {
                        // A non-OK code or null data ends the flow here with no message to the
                        // user.
                        if (respone.getCode() == Code.OK) {
                            if (respone.getData() != null) {
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        // payV2 blocks until the payment screen returns, which is
                                        // why this runs on its own thread and not on the main
                                        // thread.
                                        PayTask alipay = new PayTask(EWalletActivity.this);
                                        Map<String, String> result = alipay.payV2(respone.getData().getOrderInfo(), true);

                                        Message msg = new Message();
                                        msg.what = ALI_PAY_FLAG;
                                        msg.obj = result;
                                        // The result map is handed to mAliHandler because the
                                        // balance view may only be touched on the main thread.
                                        mAliHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                    }
                });
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter only records the selection; the pay button reads it later through
                // getSelectPosition.
                mAdapter.setSelectPosition(position);
            }
        });
    }

    /**
     * Message.what tag that links the payment thread's message to its case in handleMessage.
     */
    private final int ALI_PAY_FLAG = 1;

    /**
     * A Handler built without a Looper attaches to the thread that creates the activity, which is
     * the main thread, so handleMessage can update views.
     */
    private Handler mAliHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultInfo = result.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {

                        // After a successful payment the balance is not computed locally; the
                        // server's gold coin count replaces the cached cash value and is then
                        // displayed.
                        RequestParam param = new RequestParam(EHttpAPI.getUserProFile());
                        HttpSender.enqueueGet(param, new JsonCallback<UserProFileEntity>() {
                            @Override
                            public void onSuccess(UserProFileEntity entity) {
                                if (entity.getCode() == Code.OK) {
                                    UserProFileEntity.DataBean userInfo = entity.getData();
                                    AppStatus.ownUserInfo.setUserCash(userInfo.getGoldCoin());
                                    eWalletCoin.setText(AppStatus.ownUserInfo.getUserCash() + "");
                                } else  {
                                    // On a non-OK profile response the cached balance is left
                                    // unchanged and only the server's message is shown.
                                    ToastUtil.showToast(entity.getMsg());
                                }
                            }
                        });

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_ewallet;
    }
}

/*
 * Shows a recharge screen: each time it resumes, it sets up the title bar and a help-tip toggle,
 * fetches the coin balances, and puts a web-content fragment for recharging into the content
 * container. It then branches on whether the current user is an anchor. Anchors get revenue totals
 * from a revenue request. Other users get a horizontal list of owned gifts, with entries whose
 * quantity is below 1 dropped. Every network callback returns early once the activity is
 * finishing, and it writes only to views bound in onCreate, which runs before the first onResume.
 * The adapter, the layout manager and the fragment outlive each resume, so later resumes reuse
 * them instead of rebuilding them. A CoinPayEvent delivered on the main thread shows a result
 * toast and refreshes the balance.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CoinPayEvent;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.RevenueEntity;
import com.zennolio.usee.module_work.GsonEntity.UserGiftEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.RechargeCheckRewardGiftListAdapter;
import com.zennolio.usee.module_work.fragment.RankingFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields are declared throughout the class body; ButterKnife.bind in onCreate fills all of
 * them before onResume reads any.
 */
public class RechargeActivity extends BranchBaseActivity {
    @BindView(R2.id.content)
    LinearLayout content;

    /**
     * Created on the first tab-0 selection, then kept and only shown or hidden, so its URL
     * argument is fixed at creation.
     */
    private RankingFragment alipayFragment;
    private RankingFragment oTherFragment;
    private FragmentManager fragmentManager;
    /**
     * Stays null when the config map has no GOLDRECHARGE entry, and the fragment then receives a
     * null "url" argument.
     */
    private String alipayUrl;


    /**
     * Launches the screen with a plain Intent that carries no extras; everything shown is fetched
     * after launch.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }


    @OnClick(R2.id.rl_total_flow)
    public void onTotalFlowClicked() {
        GotoWebViewUtil.goToIncomeDetails(this);
    }

    @OnClick(R2.id.ll_pay_by_alipay)
    public void onPaybyalipayClicked() {
        setTabSelection(0);
    }

    @OnClick(R2.id.ll_pay_by_other)
    public void onPaybyotherClicked() {
        setTabSelection(1);
    }

    @OnClick(R2.id.rl_income_balance)
    public void onIncomeBalanceClicked() {
    }


    /**
     * A state of 1 selects the success text and any other value selects the failure text; the
     * balance is re-fetched either way, so the shown coin counts follow the payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinPayEvent event) {
        ToastUtil.showToast(event.getState() == 1 ? R.string.dialog_pay_chose_pay_success : R.string.dialog_pay_chose_pay_fail);
        getcoinResidue();
    }
    /**
     * Only inflates and binds here; loading happens in onResume so it repeats each time the screen
     * returns to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        content = (LinearLayout) findViewById(R.id.content);

    }

    @Override
    protected void onResume() {
        // Each resume re-runs initData, which re-installs the listeners and re-issues every
        // request.
        super.onResume();
        initData();

    }

    private void initFragment() {
        setTabSelection(0);
    }

    /**
     * Builds one transaction that hides every existing fragment and then adds or shows the chosen
     * one. commitAllowingStateLoss avoids the exception that a commit after the state was saved
     * would raise, at the cost that this transaction can be lost on restore.
     */
    private void setTabSelection(int index) {
        fragmentManager = getSupportFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // First call: the fragment is created and added. Later calls, including every resume
        // through initFragment, take the else branch and show the existing instance. It reloads
        // its start URL only when Utility.isFastDoubleClick() returns true.
        if (index == 0) {
            if (alipayFragment == null) {
                alipayFragment = new RankingFragment();
                Bundle args = new Bundle();
                LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.GOLDRECHARGE);
                if (dataBean != null) {
                    // With config data "<base>", the result is
                    // "<base>?key=<token>&device=Android&channel=<channel>"; the token and channel
                    // are appended as-is.
                    alipayUrl = dataBean.getData() + "?key=" + AppStatus.token + "&device=Android&channel=" + AppStatus.extensionChannel;
                }
                args.putString("url", alipayUrl);
                alipayFragment.setArguments(args);
                transaction.add(R.id.content, alipayFragment);
            } else {
                if (Utility.isFastDoubleClick()) {
                    alipayFragment.ReLoadStartUrl();
                }
                transaction.show(alipayFragment);
            }

        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are skipped, so this works before either tab has been opened.
        if (alipayFragment != null) {
            transaction.hide(alipayFragment);
        }
        if (oTherFragment != null) {
            transaction.hide(oTherFragment);
        }
    }

    @BindView(R2.id.title_center_text)
    TextView titleCenterText;
    @BindView(R2.id.title_back)
    ImageView titleBack;
    @BindView(R2.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R2.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.ll_pay_by_alipay)
    LinearLayout llPayByAlipay;
    @BindView(R2.id.ll_pay_by_other)
    LinearLayout llPayByOther;
    @BindView(R2.id.rl_total_flow)
    RelativeLayout rlTotalFlow;

    @BindView(R2.id.rl_income_balance)
    RelativeLayout rlIncomeBalance;
    @BindView(R2.id.ll_for_anchor)
    LinearLayout llForAnchor;
    @BindView(R2.id.ll_for_user)
    LinearLayout llForUser;

    @BindView(R2.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R2.id.title_right_btn)
    TextView titleRightBtn;

    @BindView(R2.id.tv_all_money)
    public TextView tvAllMoney;
    @BindView(R2.id.tv_gifts)
    TextView tvGifts;

    @BindView(R2.id.tv_free_money)
    TextView tvFreeMoney;
    @BindView(R2.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R2.id.tv_income_balance)
    TextView tvIncomeBalance;

    /**
     * Created on the first non-empty gift response; later responses hand it the new list through
     * setNewData.
     */
    private RechargeCheckRewardGiftListAdapter checkRewardAdapter;
    /**
     * Replaced by each successful response's list, and can become null when a response carries no
     * data.
     */
    private List<UserGiftEntity.DataBean> data = new ArrayList<>();

    @BindView(R2.id.iv_wenhao)
    ImageView ivWenhao;
    @BindView(R2.id.recharge_price)
    TextView rechargePrice;
    @BindView(R2.id.tv_money_get_reason)
    TextView tvMoneyGetReason;

    @BindView(R2.id.ll_background)
    LinearLayout llBackground;

    /**
     * Order matters: the title and listeners come first, then the balance request and the tab-0
     * fragment for every user. The role-specific views and requests follow.
     */
    private void initData() {
        setTitle(R.string.recharge, false, true);
        titleRightBtn.setText(getResources().getString(R.string.send_gift_record));
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoWebViewUtil.gotoPrezentRecord(RechargeActivity.this, AppStatus.ownUserInfo.getUserId());
            }
        });
        ivWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoneyGetReason.setVisibility(View.VISIBLE);
            }
        });
        // Any ACTION_DOWN on the background hides the tip that ivWenhao shows. Returning false
        // leaves the touch unconsumed, so child views still receive it.
        llBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tvMoneyGetReason.setVisibility(View.GONE);
                }
                return false;
            }
        });
        getcoinResidue();
        initFragment();

        // Exactly one of the two panels is visible, and only the matching request is sent.
        if (AppStatus.ownUserInfo.isAnchor()) {
            llForAnchor.setVisibility(View.VISIBLE);
            llForUser.setVisibility(View.GONE);
            getRevenue();

        } else {
            llForAnchor.setVisibility(View.GONE);
            llForUser.setVisibility(View.VISIBLE);
            // Setting the layout manager first means it is in place before setGiftList attaches an
            // adapter.
            setRecycleViewType();
            requestGiftList();
        }
    }

    private void getRevenue() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRevenue()), new JsonCallback<RevenueEntity>() {

            @Override
            public void onSuccess(RevenueEntity revenueEntity) {
                // Guards against writing to views after finish() has been called.
                if (isFinishing()) {
                    return;
                }
                // Non-OK codes are ignored without feedback; transport failures go to
                // JsonCallback's default handling.
                if (revenueEntity.getCode() == Code.OK) {
                    RevenueEntity.DataBean data = revenueEntity.getData();
                    rechargePrice.setText(String.valueOf(data.getTotal()));
                    tvIncomeBalance.setText(String.valueOf(data.getRemaining()));
                }

            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });
    }

    private void requestGiftList() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getUserGift()), new JsonCallback<UserGiftEntity>() {

            @Override
            public void onSuccess(UserGiftEntity userGiftEntity) {
                if (isFinishing()) {
                    return;
                }
                if (userGiftEntity.getCode() == Code.OK) {
                    // When the response has gifts, the previous list is emptied before the field
                    // switches to the response's list.
                    if (data != null && userGiftEntity.getData() != null && userGiftEntity.getData().size() > 0) {
                        data.clear();
                    }
                    // If the response data is null, the field becomes null and setGiftList is
                    // skipped.
                    data = userGiftEntity.getData();
                    if (data != null && data.size() > 0) {
                        setGiftList();
                    }
                } else {
                    ToastUtil.showToast(userGiftEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });
    }

    /**
     * Filters the shared list in place, and the adapter then receives that same list object.
     * Example: quantities [2,0,0,3] → i=3 kept, i=2 removed, i=1 removed, i=0 kept → [2,3].
     */
    private void setGiftList() {
        // 从后往前删除数量为0的礼物，避免删除后跳过相邻元素
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getQuantity() < 1) {
                data.remove(i);
            }
        }

        // The label is made visible even when filtering has removed every entry.
        tvGifts.setVisibility(View.VISIBLE);
        if (checkRewardAdapter == null) {
            checkRewardAdapter = new RechargeCheckRewardGiftListAdapter(this, data);
            checkRewardAdapter.setHasStableIds(true);
            rvGift.setAdapter(checkRewardAdapter);
        } else {
            checkRewardAdapter.setNewData(data);
        }

    }

    /**
     * 用户或者主播的金币和免费金币数量
     */
    private void getcoinResidue() {
        // Shown for both roles. There is no onFailure override, so transport errors fall to
        // JsonCallback's default, and non-OK codes toast the server message.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getcoinResidue()), new JsonCallback<CoinResidueEntity>() {

            @Override
            public void onSuccess(CoinResidueEntity coinResidueEntity) {
                if (isFinishing()) {
                    return;
                }
                if (coinResidueEntity.getCode() == Code.OK) {
                    // The coin count is read as a long and the free coin count as an int; each is
                    // shown as its decimal string.
                    long coin = coinResidueEntity.getData().getCoin();
                    int freeCoin = coinResidueEntity.getData().getFreeCoin();
                    tvAllMoney.setText(String.valueOf(coin));
                    tvFreeMoney.setText(String.valueOf(freeCoin));
                } else {
                    ToastUtil.showToast(coinResidueEntity.getMsg());
                }
            }

        });
    }

    /**
     * Also serves as the "already initialised" flag for setRecycleViewType.
     */
    private LinearLayoutManager layoutManager;

    private void setRecycleViewType() {
        // 每次onResume都会调用，只需初始化一次，避免重复添加间距
        if (layoutManager != null) {
            return;
        }
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvGift.clearOnChildAttachStateChangeListeners();
        rvGift.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // For removed views the position can be RecyclerView.NO_POSITION (-1), which takes
                // the else branch.
                int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // The first item gets no offset and every later item gets a 5dp left gap. With
                // three items: 0, 5dp, 5dp.
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(Utility.dip2px(RechargeActivity.this, 5.0F), 0, 0, 0);
                }
            }
        });
        rvGift.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

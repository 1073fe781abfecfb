/*
 * Shows a paged list of nearby people fetched from getNearbyList, ten per request, with
 * pull-to-refresh and load-more. pagerNo is shared by the listeners and the callbacks: refresh
 * resets it to PAGER_START, load-more increments it before getData, and a failed load-more steps
 * it back. hasNext from the last response stops further pages, and page one replaces the list
 * instead of appending. Tapping a row opens that person's profile by id.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.ENearPersonAdapter;
import com.zennolio.usee.entity.NearPerson;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.entity.BasePagerData;
import com.zennolio.usee.module_work.entity.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeNearActivity extends EBranchBaseActivity {
    private static final String TAG = "FollowDynamicFragment";
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    Unbinder unbinder;
    /**
     * One-based page number, starting at PAGER_START.
     */
    int pagerNo;
    /**
     * key:类型,1.关注页面 2.最热页面
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_HOT = 2;
    private int type = TYPE_FOLLOW;
    public static final int PAGER_START = 1;
    private LinearLayoutManager layoutManager;
    private ENearPersonAdapter adapter;
    private List<NearPerson> list;
    /**
     * Starts true so that the first load always goes through.
     */
    private boolean hasNext = true;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HomeNearActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_home_near);
        list = new ArrayList<>();
        ButterKnife.bind(this);
        refreshLayout.setOnRefreshListener(layout -> {
            // Resetting the page first makes onSuccess clear the list instead of appending to it.
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page is advanced before the request, so onSuccess and onFailure both see the
            // page that was requested.
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        initHotDynamic();
        // autoRefresh fires the refresh listener above, which performs the first page load.
        refreshLayout.autoRefresh();
    }

    /**
     * 最热动态
     */
    private void initHotDynamic() {
        adapter = new ENearPersonAdapter(list);
        recyclerview.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter wraps this same list instance, so a click position indexes straight
                // into it.
                int id = list.get(position).getId();
                EUserPersonalInfoActivity.startActivity(HomeNearActivity.this,id);
            }
        });
    }

    private void getData() {
        // Only load-more is blocked once the server reports no further page; a refresh always goes
        // through. E.g. hasNext false with pagerNo 3 shows the toast, stops both spinners and
        // sends no request.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam param = new RequestParam(EHttpAPI.getNearbyList());
        param.put("pageNum", pagerNo);
        param.put("pageSize", 10);
        HttpSender.enqueueGet(param, new JsonCallback<BaseResult<BasePagerData<NearPerson>>>() {
            @Override
            public void onSuccess(BaseResult<BasePagerData<NearPerson>> dataBaseResult) {
                // A null view means the bound views were cleared, so a late response is dropped.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (pagerNo == PAGER_START) {
                    list.clear();
                }
                // hasNext is taken from the newest page and gates the next load-more.
                hasNext = dataBaseResult.getData().isHasNext();
                if (dataBaseResult.getData().getResult() != null) {
                    list.addAll(dataBaseResult.getData().getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty-state view is shown only when the combined list is empty after this
                // page.
                if (llNoData != null) {
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                if (refreshLayout == null) {
                    return;
                }
                // A failure stops the spinners and steps a load-more page back. The list and
                // hasNext stay as they were.
                if (pagerNo > PAGER_START) {
                    pagerNo--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    @OnClick(R.id.rl_back)
    void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

}

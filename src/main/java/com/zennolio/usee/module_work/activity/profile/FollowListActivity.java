/*
 * Shows the users the signed-in user follows as a paged list with pull-to-refresh and load-more,
 * and lets each row unfollow. getAttention requests the page held in pageNum, which the refresh
 * and load-more listeners set before each call. A good response goes to doCheckData, which
 * replaces the list on refresh or appends to it on load-more. Any error goes to onAttentionFailed,
 * which stops the spinner and undoes the page step. An unfollow posts a DynamicDeleteEvent on the
 * default EventBus. When a refresh returns nothing, showRecommendList fills a two-column grid of
 * suggested users.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.DynamicDeleteEvent;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.FollowEntty;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.FollowAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注列表
 */
public class FollowListActivity extends BranchBaseActivity {
    private RecyclerView recyclerview, rv_recommend;
    private SimpleDraweeView refreshLoading;
    private SimpleDraweeView loadMoreLoading;
    private RelativeLayout notFansLlt;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter. A refresh swaps it for the response's own list, and a
     * load-more appends to it.
     */
    private List<FollowEntty.DataBean.PageBean.ResultBean> dataList = new ArrayList<>();
    private FollowAdapter adapter;
    private static final int pageSize = 20;
    /**
     * One-based page number sent with each request. A refresh resets it to 1, a load-more raises
     * it, and a failed load-more steps it back.
     */
    private int pageNum = 1;
    /**
     * Holds only the latest load-more page until its rows are copied into dataList.
     */
    private List<FollowEntty.DataBean.PageBean.ResultBean> tmpDataList = new ArrayList<>();
    private LinearLayout nodataSearch, rl_no_data_recommend;
    private SearchRecommendListAdapter searchRecommendListAdapter;
    private TextView tv_no_data;
    private GridLayoutManager layoutManager;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FollowListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initView();
        // The first page is requested as a refresh, so its result replaces the list and builds the
        // adapter.
        getAttention(true);
        doRefesh();
        doLoadMore();
    }

    private void initView() {
        setTitle(R.string.following, false, true);
        notFansLlt = (RelativeLayout) findViewById(R.id.not_fans_llt);
        refreshLoading = (SimpleDraweeView) findViewById(R.id.refresh_loading);
        recyclerview = (RecyclerView) findViewById(R.id.fans_recy);
        loadMoreLoading = (SimpleDraweeView) findViewById(R.id.loadmore_loading);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        rv_recommend = findViewById(R.id.rv_recommend);
        nodataSearch = findViewById(R.id.nodata_search);
        rl_no_data_recommend = findViewById(R.id.rl_no_data_recommend);
        tv_no_data = findViewById(R.id.tv_no_data);
        // Runs inside initView, so rv_recommend has its grid and spacing before the first request
        // is sent.
        setRecycleViewType();
    }

    private void setRecycleViewType() {
        // Two-column vertical grid for the suggested users, spaced by position parity below.
        layoutManager = new RecyclerViewNoBugGridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewAdapterPosition();
                int leftRight = 0;
                int topBottom = 0;
                int leftRightInner = 0;
                leftRight = Utility.dip2px(FollowListActivity.this, 5);
                topBottom = leftRight;

                // set space smaller to align more "Flush"
                leftRightInner = Utility.dip2px(FollowListActivity.this, 3);

                // Even positions get 5dp left and 5dp top with no right offset. Odd positions get
                // 3dp left, 5dp top and 5dp right, leaving 5dp at both outer edges and a 3dp gap
                // between the columns.
                if (position % 2 == 0) {
                    outRect.set(leftRight, topBottom, 0, 0);
                } else if (position % 2 == 1) {
                    outRect.set(leftRightInner, topBottom, leftRight, 0);
                }


            }
        });
        rv_recommend.setLayoutManager(layoutManager);
    }

    private void doRefesh() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page; the loading image plays once first.
                pageNum = 1;
                //加载自定义的loading图片
                FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.refresh_loading, refreshLoading, 1);
                getAttention(true);
            }
        });
    }

    private void doLoadMore() {
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so it fetches the next page; onAttentionFailed lowers
                // it if the request fails.
                pageNum++;
                //加载自定义的loading图片
                FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.refresh_loading, loadMoreLoading, 1);
                getAttention(false);
            }
        });
    }

    /**
     * 获取我关注列表
     */
    private void getAttention(boolean isRefresh) {
        // Serves both refresh and load-more. isRefresh only picks, in the callback, whether to
        // replace or extend the list and which spinner to stop.
        RequestParam requestParam = new RequestParam(HttpAPI.getAttention());
        requestParam.put("pageNum", pageNum);
        requestParam.put("pageSize", pageSize);
        HttpSender.enqueueGet(requestParam, new JsonCallback<FollowEntty>() {
            @Override
            public void onSuccess(FollowEntty followEntty) {
                // A response that arrives once the activity is finishing is dropped without
                // touching any view.
                if (isFinishing()) {
                    return;
                }
                if (followEntty.getCode() == Code.OK) {
                    doCheckData(followEntty, isRefresh);
                } else {
                    // A non-OK code is handled like a network failure: no message is shown and the
                    // spinner is ended.
                    onAttentionFailed(isRefresh);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                if (!isFinishing()) {
                    onAttentionFailed(isRefresh);
                }
            }
        });
    }

    /**
     * For load-more it rolls pageNum back: at page 2 a load-more moves to 3; if that fails pageNum
     * returns to 2, so the next load-more retries page 3.
     */
    private void onAttentionFailed(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            pageNum--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Called only from doCheckData, when a refresh finds nothing. Shows the suggestions, or
     * rl_no_data_recommend when the reply is empty or not OK. A network failure changes no view.
     */
    private void showRecommendList() {

        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {

            @Override
            public void onSuccess(RecommendEntity recommendEntity) {
                if (isFinishing()) {
                    return;
                }
                if (recommendEntity.getCode() == Code.OK) {
                    List<RecommendEntity.DataBean> data = recommendEntity.getData();
                    if (data == null || data.size() <= 0) {
                        rv_recommend.setVisibility(View.GONE);
                        rl_no_data_recommend.setVisibility(View.VISIBLE);
                        return;
                    }

                    rv_recommend.setVisibility(View.VISIBLE);
                    rl_no_data_recommend.setVisibility(View.GONE);

                    // Created from the first successful response. Later responses replace its data
                    // and reattach the same adapter.
                    if (searchRecommendListAdapter == null)
                        searchRecommendListAdapter = new SearchRecommendListAdapter(FollowListActivity.this, data);
                    else
                        searchRecommendListAdapter.setNewData(data);
                    rv_recommend.setAdapter(searchRecommendListAdapter);
                    // Registered again on each success so that the captured data matches the rows
                    // now shown and the clicked position indexes them.
                    searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {

                            int userId = data.get(position).getAnchorId();
                            UserPersonalInfoActivity.startActivity(FollowListActivity.this, userId);
                        }
                    });
                } else {
                    ToastUtil.showToast(recommendEntity.getMsg());
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    private void doCheckData(FollowEntty followEntty, boolean isRefresh) {
        // Refresh path: the response's list becomes dataList, and a new adapter and layout manager
        // are installed, dropping rows from earlier pages.
        if (isRefresh) {
            dataList.clear();
            dataList = followEntty.getData().getPage().getResult();
            // A missing result counts as an empty page, so the empty view shows and suggestions
            // load.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            if (dataList == null || dataList.size() == 0) {
                // tv_no_data is not set here, so it keeps the text from the layout.
                nodataSearch.setVisibility(View.VISIBLE);
                showRecommendList();
            } else {
                nodataSearch.setVisibility(View.GONE);
            }

            recyclerview.setLayoutManager(new LinearLayoutManager(FollowListActivity.this));
            adapter = new FollowAdapter(dataList);
            recyclerview.setAdapter(adapter);
            refreshLayout.finishRefresh();

        } else {

            // Load-more path: this page's rows are appended to dataList, keeping earlier pages in
            // the adapter.
            tmpDataList.clear();
            tmpDataList = followEntty.getData().getPage().getResult();
            if (tmpDataList == null) {
                tmpDataList = new ArrayList<>();
            }
            dataList.addAll(tmpDataList);
            // The adapter is null if a load-more completes before any refresh has succeeded. It is
            // then built here over the appended list.
            if (adapter == null) {
                recyclerview.setLayoutManager(new LinearLayoutManager(FollowListActivity.this));
                adapter = new FollowAdapter(dataList);
                recyclerview.setAdapter(adapter);
            }
            adapter.setNewData(dataList);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        }
        // Set after both paths because a refresh creates a new adapter that would otherwise have
        // no unfollow handler.
        adapter.setOnCancelFollowListener(new FollowAdapter.onCancelFollowListener() {
            @Override
            public void onCancelFollow(FollowEntty.DataBean.PageBean.ResultBean data) {
                doAttentionOff(data);
            }

            @Override
            public void onItemClick(FollowEntty.DataBean.PageBean.ResultBean data) {
                int id = data.getId();
                int ownUserId = AppStatus.ownUserInfo.getUserId();
                // The profile opened is identified by the row's getId value.
                UserPersonalInfoActivity.startActivity(FollowListActivity.this, data.getId());
            }
        });
    }

    /**
     * 取消关注
     */
    private void doAttentionOff(FollowEntty.DataBean.PageBean.ResultBean data) {
        // The followed user's getId is sent as userId. On success a DynamicDeleteEvent with that
        // id goes to any subscriber on the default bus, and the row is passed to the adapter's
        // notifyItemRemoved. A non-OK code only shows the server message.
        RequestParam requestParam = new RequestParam(HttpAPI.doAttentionOff());
        requestParam.put("userId", data.getId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (isFinishing()) {
                    return;
                }
                if (baseEntity.getCode() == Code.OK) {
                    EventBus.getDefault().post(new DynamicDeleteEvent(data.getId()));
                    adapter.notifyItemRemoved(data);
                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }
}

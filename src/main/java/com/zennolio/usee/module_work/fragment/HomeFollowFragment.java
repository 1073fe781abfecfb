/*
 * Shows a two-column grid of followed anchors, loaded page by page from the follow-rank endpoint,
 * plus a second two-column grid of recommended anchors that is fetched when the followed list is
 * empty. Pull-to-refresh, the refresh layout's load-more and a scroll listener near the end of the
 * list all call getAnchorInfo. It shares anchorPage, hasNext and requestStatus with those callers
 * to track paging and to block overlapping scroll-triggered loads. Each response is merged into
 * listAnchorData with duplicate anchor ids dropped, then the adapter is notified and the refresh
 * or load-more animation is finished. The fragment listens on the EventBus from view creation
 * until onDestroyView, scrolling to the top or refreshing on incoming events, and tapping an item
 * in either grid opens that anchor's personal page.
 */
package com.zennolio.usee.module_work.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.AttentionEvent;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.HomeFollowFragmentAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFollowFragment extends LazyLoadFragment {
    private static final String TAG = "HomeFollowFragment";
    /**
     * Sent as pageSize on every follow-list request.
     */
    private static final int anchorPageSize = 20;
    /**
     * The 1-based page of the next request: reset to 1 on refresh, incremented before each
     * load-more and decremented again when that load-more fails, so a retry asks for the same
     * page.
     */
    private int anchorPage = 1;

    private Context context;
    private View rootView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView loading, loadmore;
    private HomeFollowFragmentAdapter homeFollowFragmentAdapter;
    /**
     * Backing list handed to homeFollowFragmentAdapter; every change made to it here is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<>();

    private RecyclerView rv_recommend;
    private LinearLayout nodataSearch;
    private RelativeLayout rl_no_follow;
    private LinearLayout rl_no_data_recommend;

    private SearchRecommendListAdapter searchRecommendListAdapter;
    private RecyclerViewNoBugGridLayoutManager layoutManager;
    /**
     * Gap in dp placed on the left of the right-hand column in both grids.
     */
    private int marginLeft = 3;
    private static final int ISREQUESTING = 0;//加载中
    private static final int REQUESTEND = 1;//加载结束
    private static final int NOMORE = 2;//没有更多
    private RequestParam requestParam;
    /**
     * Starts at -1, which matches none of the three states, so the scroll listener cannot start a
     * load-more until a request has succeeded or a load-more has failed.
     */
    private int requestStatus = -1;
    /**
     * Cleared when a page reports no next page; only the pull-to-refresh listener sets it back to
     * true, which lets getAnchorInfo run again.
     */
    private boolean hasNext = true;


    public HomeFollowFragment() {

    }

    public static HomeFollowFragment newInstance() {
        return new HomeFollowFragment();
    }

    @Override
    public void onLazyLoadData() {
        // autoRefresh plays the refresh header and invokes the listener set in setReFresh, so the
        // first load takes the same page-1 path as a pull-to-refresh.
        refreshLayout.autoRefresh();

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Paired with the unregister in onDestroyView, so the subscriber methods below only run
        // while this view exists.
        EventBus.getDefault().register(this);
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_follow_home, container, false);
        // Must run after rootView is inflated, because every findViewById call below looks inside
        // it.
        initView();
        return rootView;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        loading = (SimpleDraweeView) rootView.findViewById(R.id.refresh_loading);
        loadmore = (SimpleDraweeView) rootView.findViewById(R.id.loadmore_img);
        rv_recommend = (RecyclerView) rootView.findViewById(R.id.rv_recommend);
        nodataSearch = (LinearLayout) rootView.findViewById(R.id.nodata_search);
        rl_no_follow = (RelativeLayout) rootView.findViewById(R.id.rl_no_follow);
        rl_no_data_recommend = (LinearLayout) rootView.findViewById(R.id.rl_no_data_recommend);
        // Each of these two methods builds a fresh manager into the shared layoutManager field
        // right before attaching it, so each RecyclerView gets its own instance; RecyclerView
        // rejects a layout manager that is already attached to another RecyclerView.
        getRecycleViewType();
        setRecycleViewType();
        setReFresh();

        homeFollowFragmentAdapter = new HomeFollowFragmentAdapter(listAnchorData, context);
        homeFollowFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long anchorId = listAnchorData.get(position).getAnchorId();
                UserPersonalInfoActivity.startActivity(context, anchorId);
            }
        });
        mRecyclerView.setAdapter(homeFollowFragmentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because getRecycleViewType installs a GridLayoutManager subclass.
                final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                final int lastItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                View lastChildView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                // Having no attached children, as with an empty list, leaves nothing to check.
                if (lastChildView == null)
                    return;
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom();

                DebugLog.i("zkzszd", "mLastChildPosition:" + lastItem + ":" + (itemCount - 6) + "requestStatus:" + requestStatus);
                // Prefetch rule: the next page is loaded once the last visible item is within 6 of
                // the end, but only while scrolling down and only when the last request ended.
                // With 20 items loaded, reaching position 14 (20 - 6) triggers it.
                if (lastItem >= (itemCount - 6)
                        && requestStatus == REQUESTEND
                        && dy > 0) {
                    // Set before getAnchorInfo is called, so further scroll events during the
                    // request fail the REQUESTEND check and cannot request the same page twice.
                    requestStatus = ISREQUESTING;
                    DebugLog.e("zkzszd", "zkzszd----自动加载更多");

                    DebugLog.e("zkzszd", "zkzszd 自动加载更多");
                    anchorPage++;
                    getAnchorInfo(false);
                }
            }
        });
    }


    private void getRecycleViewType() {
        //2 代表一行两个
        isOneOrTwo(2);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Column index in the two-span grid: even adapter positions are the left column
                // and odd ones the right. A view with no adapter position gives -1, and -1 % 2 is
                // -1 in Java, so it matches neither branch and gets zero offsets.
                int nPosition = lp.getViewAdapterPosition() % 2;
                if (nPosition == 0) {
                    // The left column gets only a 5dp top gap, while the right column also gets
                    // marginLeft (3dp) on its left.
                    outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                } else if (nPosition == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5f), 0, 0);
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }


    private void isOneOrTwo(int spanCount) {
        // Creates a new instance on every call, which the two setup methods rely on so that the
        // two grids never share a manager.
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanCount(spanCount);
        //设置滑动方向为竖直方向
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    }

    private void setReFresh() {
        // Pull-to-refresh restarts at page 1 and allows loading again even after the last page was
        // reached.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            anchorPage = 1;
            hasNext = true;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // Incremented first; getAnchorInfo undoes it on failure. When hasNext is already
            // false, getAnchorInfo returns without rolling it back, and the next refresh resets
            // it.
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });
    }


    /**
     * 推荐的列表
     */
    private void setRecycleViewType() {
        //2 代表一行两个
        isOneOrTwo(2);
        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The recommend grid also pads its outer edges: the left column gets 5dp on its
                // left and top, and the right column gets marginLeft on its left plus 5dp on its
                // top and right.
                int nPosition = lp.getViewAdapterPosition() % 2;
                if (nPosition == 0) {
                    outRect.set(Utility.dip2px(context, 5f), Utility.dip2px(context, 5f), 0, 0);
                } else if (nPosition == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5f), Utility.dip2px(context, 5f), 0);
                }
            }
        });
        // Receives the second manager, which isOneOrTwo created just above, not the one attached
        // to mRecyclerView.
        rv_recommend.setLayoutManager(layoutManager);

    }

    /**
     * 关注主播列表数据
     */
    public void getAnchorInfo(boolean isRefresh) {
        // With hasNext false this is reached only from load-more paths, because refresh resets
        // hasNext first; the load-more spinner is stopped so it does not keep spinning.
        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        requestStatus = ISREQUESTING;
        requestParam = new RequestParam(HttpAPI.getRoomFollowRank());
        if (requestParam == null) return;
        requestParam.put("pageNum", anchorPage);
        requestParam.put("pageSize", anchorPageSize);
        HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                DebugLog.e(TAG, "获取列表失败");
                // Only a load-more rolls back its page and re-enables scroll loading; a failed
                // refresh leaves anchorPage at 1.
                if (!isRefresh) {
                    anchorPage--;
                    requestStatus = REQUESTEND;
                }
                homeFollowFragmentAdapter.notifyDataSetChanged();
                // Both animations are stopped, whichever one started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Shows the empty state and fetches recommendations if nothing is loaded, as after
                // a failed first load.
                isAnchorInfoNoData(isRefresh);
            }

            @Override
            public void onSuccess(RoomHotRankEntity response) {
                // Success depends on the body's code; a callback reaching onSuccess alone is not
                // enough.
                if (response.getCode() == Code.OK) {
                    requestStatus = REQUESTEND;
                    if (isRefresh) {
                        // The list is cleared only once the response arrives, so the old entries
                        // stay visible while a refresh is running.
                        listAnchorData.clear();
                    }
                    RoomHotRankEntity.DataBean.PageBean page = response.getData().getPage();
                    // Without a page, the list is left as it is (already cleared on a refresh) and
                    // the empty-state views are not updated.
                    if (page == null) {
                        homeFollowFragmentAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    List<RoomHotRankEntity.DataBean.PageBean.ResultBean> result = page.getResult();
                    int listSize = listAnchorData.size();
                    if ((result == null) || (result.size() <= 0)) {
                        // An empty first page means nothing is followed, so any stale entries are
                        // removed and the empty state is shown.
                        if (anchorPage == 1) {
                            if (listAnchorData.size() > 0) {
                                listAnchorData.clear();
                            }
                        }
                        isAnchorInfoNoData(isRefresh);
                    } else {
                        // Items arrived while the empty state is showing: it is hidden and the
                        // recommendations are requested again.
                        if (nodataSearch.getVisibility() == View.VISIBLE) {
                            nodataSearch.setVisibility(View.GONE);
                            rl_no_follow.setVisibility(View.GONE);
                            showRecommendList();
                        }
                        // 过滤已在列表中的同一个主播
                        for (int i = 0; i < result.size(); i++) {
                            RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = result.get(i);
                            boolean isNews = true;
                            for (int j = 0; j < listAnchorData.size(); j++) {
                                if (resultBean.getAnchorId() == listAnchorData.get(j).getAnchorId()) {
                                    isNews = false;
                                    break;
                                }
                            }
                            if (isNews) {
                                listAnchorData.add(resultBean);
                            }
                        }
                        // hasNext is taken from the server page; NOMORE keeps the scroll listener
                        // from loading again until a refresh.
                        hasNext = page.isHasNext();
                        if (!hasNext) {
                            requestStatus = NOMORE;
                        }
                        isAnchorInfoNoData(isRefresh);
                    }
                    homeFollowFragmentAdapter.notifyDataSetChanged();
                    // Only the animation that started this request is finished.
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                } else {
                    // A non-OK code is handled the same way as a network failure.
                    if (!isRefresh) {
                        anchorPage--;
                        requestStatus = REQUESTEND;
                    }
                    homeFollowFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData(isRefresh);
                }
            }
        });

    }

    private void isAnchorInfoNoData(boolean isRefresh) {
        // Only an empty list shows the no-follow views and triggers a recommendation request; the
        // isRefresh argument plays no part in the check.
        if (listAnchorData.size() == 0) {
            nodataSearch.setVisibility(View.VISIBLE);
            rl_no_follow.setVisibility(View.VISIBLE);
            rv_recommend.setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF));
            showRecommendList();
        }
    }

    /**
     * 搜索推荐
     */
    private void showRecommendList() {
        // Each call sends a new request and, on a non-empty success, replaces the recommend grid's
        // adapter.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity response) {
                // For a null response or an error code, the server message is shown when there is
                // one and the view switches to the no-recommendation layout.
                if (response == null || response.getCode() != Code.OK) {
                    if (response != null) {
                        ToastUtil.showToast(response.getMsg());
                    }
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                    return;
                }

                List<RecommendEntity.DataBean> data = response.getData();
                if (data != null && data.size() > 0) {
                    rv_recommend.setVisibility(View.VISIBLE);
                    rl_no_data_recommend.setVisibility(View.GONE);
                    // The adapter is built and attached with the list of each non-empty response.
                    if (searchRecommendListAdapter == null) {
                        searchRecommendListAdapter = new SearchRecommendListAdapter(context, data);
                        rv_recommend.setAdapter(searchRecommendListAdapter);
                    } else {
                        searchRecommendListAdapter = new SearchRecommendListAdapter(context, data);
                        rv_recommend.setAdapter(searchRecommendListAdapter);
                    }
                    searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Reads from this response's data list, which backs the adapter built
                            // just above.
                            int anchorId = data.get(position).getAnchorId();
                            UserPersonalInfoActivity.startActivity(context, anchorId);

                        }
                    });
                } else {
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A network failure shows the same fallback view as an empty or error response.
                rv_recommend.setVisibility(View.GONE);
                rl_no_data_recommend.setVisibility(View.VISIBLE);
            }
        });
    }

    //回到列表顶部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        // mRecyclerView is assigned in initView, after the EventBus registration, so an event can
        // arrive before it is set.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    //收到关注事件后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttentionEvent event) {
        // A follow change reloads from page 1 through the refresh listener, just like a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

}

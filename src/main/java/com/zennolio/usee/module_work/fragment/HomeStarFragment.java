/*
 * Shows a paged, pull-to-refresh two-column grid of ranked anchors, filtered by the star value of
 * the DataBean passed to newInstance. initView reads that bean back, builds the grid and wires the
 * refresh, load-more, scroll and click listeners. onLazyLoadData starts the first load through
 * autoRefresh, which runs getAnchorInfo(true). Scrolling near the bottom or pulling up runs
 * getAnchorInfo(false) for the next page. anchorPage, hasNext, requestStatus and listAnchorData
 * are shared by all these paths. The callback mutates listAnchorData and then notifies the adapter
 * built over it. EventBus is registered in initView and unregistered in onDestroyView, so the
 * top-scroll and refresh events are only handled while a view exists.
 */
package com.zennolio.usee.module_work.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.HomeStarFragmentAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//直播间列表
public class HomeStarFragment extends LazyLoadFragment {
    private static final String TAG = "HomeFollowFragment";
    private View rootView;
    /**
     * One-based page number for the next request. Load-more raises it before calling
     * getAnchorInfo, a failed load-more lowers it again, and pull-to-refresh resets it to 1.
     */
    private int anchorPage = 1;
    /**
     * Accumulated rows across pages; the item click listener indexes it directly by adapter
     * position.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<>();
    private RecyclerViewNoBugGridLayoutManager layoutManager;                            //直播界面列表
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private HomeStarFragmentAdapter homeStarFragmentAdapter;
    private View viewNoData;                                  //无数据显示
    private SimpleDraweeView loading;                                           //刷新
    private SimpleDraweeView loadmore;                                          //加载更多
    private int marginLeft = 3;
    private RequestParam requestParam;
    /**
     * Gates the scroll-triggered load: it only fires when this equals REQUESTEND, so it cannot
     * start while a request is in flight or after the server has reported no next page.
     */
    private int requestStatus = -1;                                        // 0正在请求 1请求结束 2没有更多了 -1初始化状态
    /**
     * Once false, getAnchorInfo refuses to fetch until a pull-to-refresh sets it back to true.
     */
    private boolean hasNext = true;
    private static final int ISREQUESTING = 0;
    private static final int REQUESTEND = 1;
    private static final int NOMORE = 2;
    private static final int anchorPageSize = 20;
    private Context context;
    private String headTYpe;

    private AnchorHotRankTopEntity.DataBean dataBean;

    private static final String THREE = "THREE";
    private static final String FOUR = "FOUR";
    private static final String FIVE = "FIVE";

    /**
     * Stores the bean under "type" so initView can read it back; getAnchorInfo reads its value for
     * every request.
     */
    public static HomeStarFragment newInstance(AnchorHotRankTopEntity.DataBean info) {
        Bundle args = new Bundle();
        args.putSerializable("type", info);
        HomeStarFragment fragment = new HomeStarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyLoadData() {
        // Reuses the refresh listener from setReFresh, so the first load goes through the same
        // reset-and-fetch path as a pull-down.
        refreshLayout.autoRefresh();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Registered here and unregistered in onDestroyView, so each view creation pairs one
        // register with one unregister.
        EventBus.getDefault().register(this);
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_home_recommendation, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataBean = (AnchorHotRankTopEntity.DataBean)bundle.getSerializable("type");
            headTYpe = dataBean.getName();
        }
        this.initView();
        return rootView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        loading = (SimpleDraweeView) rootView.findViewById(R.id.refresh_loading);
        loadmore = (SimpleDraweeView) rootView.findViewById(R.id.loadmore_img);
        viewNoData = rootView.findViewById(R.id.rl_no_data);
        // Must run before setAdapter and the scroll listener, because it creates and installs the
        // grid layout manager that the scroll listener casts.
        getRecycleViewType();
        setReFresh();
        homeStarFragmentAdapter = new HomeStarFragmentAdapter(listAnchorData,context);
        homeStarFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position maps one-to-one onto listAnchorData because the adapter was built over
                // that list.
                long anchorId = listAnchorData.get(position).getAnchorId();
                UserPersonalInfoActivity.startActivity(context, anchorId);
            }
        });
        mRecyclerView.setAdapter(homeStarFragmentAdapter);

        //RecyclerView滑动监听,接近底部时自动加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见view的位置
                int mLastChildPosition = linearLayoutManager.findLastVisibleItemPosition();
                //获取总共的item个数(itemcount-1)为最后一个item的position位置
                int itemCount = linearLayoutManager.getItemCount();
                // The last attached child is null when nothing is laid out, for example on an
                // empty list, so the check returns early.
                View mLastChildView = linearLayoutManager.getChildAt(linearLayoutManager.getChildCount() - 1);
                if (mLastChildView == null) {
                    return;
                }
                int mLastChildViewBottom = mLastChildView.getBottom();
                int mRecyclerViewBottom = recyclerView.getBottom();
                // Moves the trigger six items ahead of the end. With 40 rows loaded the threshold
                // is 34, so the next page starts once position 34 or later becomes visible.
                itemCount = itemCount - 6;
                DebugLog.i("zkzszd", "mLastChildPosition:" + mLastChildPosition +
                        ":" + itemCount + "requestStatus:" + requestStatus);
                //判断是否滑动到底部了
                if (mLastChildPosition >= itemCount && requestStatus == REQUESTEND && dy > 0) {
                    // Set before the call as well as inside it, so another scroll event cannot
                    // pass the gate first.
                    requestStatus = ISREQUESTING;
                    DebugLog.e("zkzszd", "zkzszd----自动加载更多");
                    DebugLog.e("zkzszd", "zkzszd 自动加载更多");
                    anchorPage += 1;
                    getAnchorInfo(false);
                }
            }
        });
    }

    private void getRecycleViewType() {
        isOneOrTwo(2);
        // This removes child attach listeners only; the item decorations stay in place.
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Hard-coded to match the span count of 2 passed to isOneOrTwo.
                int spanCount = 2;

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                int position = layoutParams.getViewAdapterPosition();

                // Even positions are the left column and only get a 5dp top gap. Odd positions
                // also get a marginLeft (3dp) left inset; for example, position 5 gives remainder
                // 1. If the adapter position is -1, Java's remainder is -1, so neither branch
                // changes the rect.
                int remainder = position % spanCount;
                if (remainder == 0) {
                    outRect.set(0, Utility.dip2px(context, 5), 0, 0);
                } else if (remainder == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5), 0, 0);
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds a vertical grid with the given span count into the field that getRecycleViewType
     * installs.
     */
    private void isOneOrTwo(int value) {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), value);
        layoutManager.setSpanCount(value);
        layoutManager.setOrientation(RecyclerViewNoBugGridLayoutManager.VERTICAL);
    }


    @Override
    public void initEvent() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //下拉刷新
    private void setReFresh() {
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting page and hasNext lets a refresh reload from page 1 even after the end of
            // the data was reached.
            anchorPage = 1;
            hasNext = true;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Unlike the scroll path, this does not check requestStatus before moving to the next
            // page.
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });
    }

    /**
     * 获取首页直播列表
     *
     * @param isRefresh 是否是刷新
     */
    public void getAnchorInfo(boolean isRefresh) {
        // When no more data exists, only the load-more indicator is finished, and anchorPage is
        // not rolled back; the next refresh resets it.
        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        requestStatus = ISREQUESTING;
        requestParam = new RequestParam(HttpAPI.getRoomHotRankHot2());//设置请求的url

        // Server values 3, 4 and 5 map to the THREE, FOUR and FIVE star filters. Any other value
        // sends no star parameter, so the request is unfiltered by star.
        String value = dataBean.getValue();
        if("3".equals(value)){
            requestParam.put("star", THREE);
        } else if("4".equals(value)){
            requestParam.put("star", FOUR);
        } else if("5".equals(value)){
            requestParam.put("star", FIVE);
        }
        if (requestParam != null) {
            requestParam.put("pageNum", anchorPage);
            requestParam.put("pageSize", anchorPageSize);
            HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    DebugLog.e(TAG, "获取列表失败");
                    requestStatus = REQUESTEND;
                    // A failed load-more steps the page back, so the next attempt asks for the
                    // same page again.
                    if (!isRefresh) {
                        anchorPage--;
                    }
                    homeStarFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData(isRefresh);
                }

                @Override
                public void onSuccess(RoomHotRankEntity entity) {
                    if (entity.getCode() == Code.OK) {
                        requestStatus = REQUESTEND;
                        if (isRefresh) {
                            // A refresh drops old rows only after a successful response, so on
                            // failure the old list stays visible.
                            listAnchorData.clear();
                        }
                        RoomHotRankEntity.DataBean.PageBean bean = entity.getData().getPage();
                        if (bean != null) {
                            List<RoomHotRankEntity.DataBean.PageBean.ResultBean> result = bean.getResult();
                            int size = listAnchorData.size();
                            if (result != null && result.size() > 0) {
                                viewNoData.setVisibility(View.GONE);
                                // Skips rows whose anchorId is already in the list. For example,
                                // if the list holds ids 1 and 2 and the page returns 2 and 3, only
                                // 3 is appended.
                                for (int i = 0; i < result.size(); i++) {
                                    boolean isAdd = true;
                                    RoomHotRankEntity.DataBean.PageBean.ResultBean node = result.get(i);
                                    for (int j = 0; j < listAnchorData.size(); j++) {
                                        if (node.getAnchorId() == listAnchorData.get(j).getAnchorId()) {
                                            isAdd = false;
                                            break;
                                        }
                                    }
                                    if (isAdd) {
                                        listAnchorData.add(node);
                                    }
                                }
                                // hasNext is only updated from non-empty pages; an empty page
                                // leaves the previous flag as it was.
                                hasNext = bean.isHasNext();
                                if (!hasNext) {
                                    requestStatus = NOMORE;
                                }
                                isAnchorInfoNoData(isRefresh);
                            } else {
                                // An empty first page clears any rows left from before, so the
                                // no-data view can show.
                                if (anchorPage == 1) {
                                    if (listAnchorData.size() > 0) {
                                        listAnchorData.clear();
                                    }
                                }
                                isAnchorInfoNoData(isRefresh);
                            }
                            homeStarFragmentAdapter.notifyDataSetChanged();
                            // Only the indicator that started this request is finished.
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A response with no page object finishes both indicators, because the
                            // caller's kind is not checked here.
                            homeStarFragmentAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            isAnchorInfoNoData(isRefresh);
                        }
                    } else {
                        // A non-OK code is handled like a network failure: the page is rolled back
                        // for load-more and both indicators are finished.
                        requestStatus = REQUESTEND;
                        if (!isRefresh) {
                            anchorPage--;
                        }
                        homeStarFragmentAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isAnchorInfoNoData(isRefresh);
                    }
                }
            });
        }
    }

    /**
     * Shows the empty view only after a refresh that leaves no rows. Hiding it again happens in
     * onSuccess when a page brings results.
     */
    private void isAnchorInfoNoData(boolean isRefresh) {
        if (listAnchorData.size() == 0 && isRefresh) {
            viewNoData.setVisibility(View.VISIBLE);
        }
    }

    //回到顶部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        if (mRecyclerView != null) {
            // The null check covers events that arrive before initView has found the list.
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    //关注事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttentionEvent event) {
        // Reloads from page 1 through the refresh listener, resetting paging state.
        refreshLayout.autoRefresh();
    }
}

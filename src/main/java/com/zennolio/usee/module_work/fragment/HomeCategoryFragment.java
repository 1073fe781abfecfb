/*
 * Shows a paged, two-column grid of ranked anchors for the category passed in the fragment
 * arguments, and opens an anchor's profile when an item is tapped. The category comes in through
 * newInstance. When the fragment first becomes visible, onLazyLoadData starts a pull-to-refresh,
 * which reloads page 1 through getAnchorInfo. Later pages come either from the footer's load-more
 * or from a scroll listener that fires near the end of the list. Both paths share anchorPage,
 * hasNext and requestStatus, and new results are added to the single list the adapter was given.
 * EventBus events scroll the grid to the top or force a refresh.
 */
package com.zennolio.usee.module_work.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.zennolio.usee.module_work.adapter.HomeCategoryFragmentAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCategoryFragment extends LazyLoadFragment {

    private static final String TAG = "HomeFollowFragment";
    private RecyclerView mRecyclerView;

    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView loading;
    private SimpleDraweeView loadmore;

    private View rootView;
    private Context context;


    /**
     * The adapter is built with this list, and every change to it is followed by
     * notifyDataSetChanged. Item clicks index straight into it, so adapter positions must match
     * list indexes.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<>();
    private HomeCategoryFragmentAdapter homeCategoryFragmentAdapter;
    private RequestParam requestParam;

    private int marginLeft = 3;
    private RecyclerViewNoBugGridLayoutManager layoutManager;
    /**
     * Page numbers start at 1. A load-more adds one before its request and subtracts one again on
     * failure or a non-OK code, so a retry asks for the same page. A refresh resets it to 1.
     */
    private int anchorPage = 1;
    private static final int anchorPageSize = 20;
    private View viewNoData;


    /**
     * requestStatus starts at -1 and is ISREQUESTING while a request is pending. It becomes
     * REQUESTEND after an OK response and NOMORE once the server reports no next page. Scroll
     * auto-load runs only in REQUESTEND.
     */
    private static final int ISREQUESTING = 0;
    private static final int REQUESTEND = 1;
    private static final int NOMORE = 2;
    private int requestStatus = -1;
    /**
     * Set from the last non-empty page. When it is false, getAnchorInfo shows a toast instead of
     * sending a request. A refresh sets it back to true.
     */
    private boolean hasNext = true;
    private AnchorHotRankTopEntity.DataBean dataBean;


    private String headTYpe;


    @Override
    public void onLazyLoadData() {
        // autoRefresh runs the refresh listener set in setReFresh, so the first load goes through
        // the same path as a manual pull.
        refreshLayout.autoRefresh();
    }


    /**
     * The category bean travels as a Serializable under the key "type". Its id is later sent as
     * topId.
     */
    public static HomeCategoryFragment newInstance(AnchorHotRankTopEntity.DataBean type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup parent) {

        // Registered once per view and unregistered in onDestroyView, so events reach only a
        // fragment whose views exist.
        EventBus.getDefault().register(this);
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_home_recommendation, parent, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataBean = (AnchorHotRankTopEntity.DataBean) arguments.getSerializable("type");
            headTYpe = dataBean.getName();
        }
        // Looks up the views, then builds the layout manager and refresh listeners, and only then
        // creates the adapter.
        initView();

        return rootView;

    }

    @Override
    public void initEvent() {

    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        loading = (SimpleDraweeView) rootView.findViewById(R.id.refresh_loading);
        loadmore = (SimpleDraweeView) rootView.findViewById(R.id.loadmore_img);
        viewNoData = rootView.findViewById(R.id.rl_no_data);
        getRecycleViewType();
        setReFresh();
        homeCategoryFragmentAdapter = new HomeCategoryFragmentAdapter(listAnchorData, context);
        homeCategoryFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is used directly as the list index, and the anchor id read
                // from it opens the profile screen.
                long hotRankId = listAnchorData.get(position).getAnchorId();
                UserPersonalInfoActivity.startActivity(context,hotRankId);
            }
        });
        mRecyclerView.setAdapter(homeCategoryFragmentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView
                        .getLayoutManager();
                // 获取最后一个可见view的位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 获取总数-6
                int itemCount = layoutManager.getItemCount() - 6;


                // With no child attached yet, there is no last child to measure, so the callback
                // stops here.
                if(null==layoutManager.getChildAt(layoutManager.getChildCount()-1)){
                    return;
                }
                int mLastChildPosition=layoutManager.getChildAt(layoutManager.getChildCount()-1).getBottom();
                int mRecyclerViewBottom=recyclerView.getBottom();
                DebugLog.i("zkzszd","mLastChildPosition:"+lastVisibleItemPosition+":"+itemCount+"requestStatus:"+requestStatus);
                // 接近列表末尾且向下滑动时自动加载更多
                if(lastVisibleItemPosition>=itemCount&&requestStatus==REQUESTEND){
                    if (dy>0){
                        // Marked as requesting before the page changes, so further scroll events
                        // during the request do not fire a second load.
                        requestStatus=ISREQUESTING;
                        DebugLog.e("zkzszd","zkzszd----自动加载更多");
                        DebugLog.e("zkzszd","zkzszd 自动加载更多");
                        anchorPage++;
                        getAnchorInfo(false);
                    }
                }



            }
        });

    }

    /**
     * Uses a two-column grid. Even adapter positions get a 5dp top gap, and odd positions also get
     * a marginLeft (3dp) left gap that separates the columns. A view with no adapter position (-1,
     * whose remainder is -1) gets neither offset.
     */
    private void getRecycleViewType() {
        isOneOrTwo(2);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (pos % 2 == 0) {
                    outRect.set(0, Utility.dip2px(context, 5), 0, 0);
                } else if (pos % 2 == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5), 0, 0);

                }

            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds a vertical grid with numColumns spans. The layout manager is only stored here and is
     * attached in getRecycleViewType.
     */
    private void isOneOrTwo(int numColumns) {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), numColumns);
        layoutManager.setSpanCount(numColumns);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
    }

    private void setReFresh() {
        // The page and hasNext are reset before the request, so a list that already reached its
        // end can be loaded again from the start.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            anchorPage = 1;
            hasNext = true;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });

        // While a request is pending, load-more just closes the footer. It does not check hasNext;
        // getAnchorInfo does that and shows the toast.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (requestStatus == ISREQUESTING) {
                refreshLayout.finishLoadMore();
                return;
            }
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });
    }

    public void getAnchorInfo(boolean isRefesh) {
        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        requestStatus = ISREQUESTING;
        // A new parameter object is built for each call, holding the category id plus the page
        // number and page size.
        requestParam = new RequestParam(HttpAPI.getRoomHotRankHot2());
        requestParam.put("topId", dataBean.getId());
        if (requestParam != null) {
            requestParam.put("pageNum", anchorPage);
            requestParam.put("pageSize", anchorPageSize);
            HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
                @Override
                public void onFailure(String data) {
                    super.onFailure(data);
                    DebugLog.e(TAG, "获取列表失败");
                    // On failure, scroll auto-load turns off until a later request succeeds, and
                    // the page number is rolled back for load-more only.
                    requestStatus = -1;
                    if (!isRefesh) {
                        anchorPage--;
                    }
                    homeCategoryFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData(isRefesh);
                }

                @Override
                public void onSuccess(RoomHotRankEntity response) {
                    int code = response.getCode();
                    if (code == Code.OK) {
                        // Only a 200 response re-enables scroll auto-load. After a failure or
                        // another code, requestStatus is reset to -1, so scroll auto-load stays
                        // off until a later request succeeds.
                        requestStatus = REQUESTEND;
                        if (isRefesh) {
                            // Old items are cleared only after an OK refresh response, so a failed
                            // refresh keeps the current list on screen.
                            listAnchorData.clear();
                        }
                        RoomHotRankEntity.DataBean.PageBean page = response.getData().getPage();
                        if (page != null) {
                            List<RoomHotRankEntity.DataBean.PageBean.ResultBean> result = page.getResult();
                            int arraySize = listAnchorData.size();
                            if (result != null && result.size() > 0) {
                                viewNoData.setVisibility(View.GONE);
                                // 按主播 id 去重后追加
                                for (int i = 0; i < result.size(); i++) {
                                    RoomHotRankEntity.DataBean.PageBean.ResultBean entity = result.get(i);
                                    boolean flag = true;
                                    // Linear scan by anchor id against everything already held,
                                    // including items added earlier in this batch. Example: if the
                                    // list holds ids 5 and 8 and the page returns 8, 9, 9, only
                                    // one 9 is added.
                                    for (int j = 0; j < listAnchorData.size(); j++) {
                                        if (entity.getAnchorId() == listAnchorData.get(j).getAnchorId()) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                    if (flag) {
                                        listAnchorData.add(entity);
                                    }
                                }
                                // hasNext changes only when the page has items. An empty page
                                // leaves it as it was.
                                hasNext = page.isHasNext();
                                if (!hasNext) {
                                    requestStatus = NOMORE;
                                }
                                isAnchorInfoNoData(isRefesh);
                            } else {
                                // An empty first page removes stale items, so the no-data view can
                                // appear on a refresh.
                                if (anchorPage == 1 && listAnchorData.size() > 0) {
                                    listAnchorData.clear();
                                }
                                isAnchorInfoNoData(isRefesh);
                            }
                            homeCategoryFragmentAdapter.notifyDataSetChanged();
                            if (isRefesh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A response without a page changes no data. It only closes both
                            // indicators, and requestStatus stays REQUESTEND.
                            homeCategoryFragmentAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        requestStatus = -1;
                        if (!isRefesh) {
                            anchorPage--;
                        }
                        homeCategoryFragmentAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isAnchorInfoNoData(isRefesh);
                    }
                }
            });
        }
    }

    /**
     * The no-data view is shown only for an empty list after a refresh. It is hidden again only
     * when a non-empty page arrives.
     */
    private void isAnchorInfoNoData(boolean isRefesh) {
        if (listAnchorData.size() == 0 && isRefesh) {
            viewNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. It scrolls the grid back to position 0 once the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent topEvent) {
        if (mRecyclerView != null) {

            mRecyclerView.smoothScrollToPosition(0);

        }
    }


    /**
     * Any AttentionEvent reloads the list from page 1 through the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttentionEvent topEvent) {

        refreshLayout.autoRefresh();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so the destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

}

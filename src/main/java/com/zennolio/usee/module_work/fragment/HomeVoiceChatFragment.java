/*
 * Shows a paged two-column grid of voice-chat anchors loaded from the server, with
 * pull-to-refresh, pull-up load-more and automatic loading when the user scrolls near the end. The
 * refresh listeners and the scroll listener all call getAnchorInfo, and they share anchorPage,
 * hasNext and requestStatus with it: a refresh resets the page to 1, a load-more raises it, and a
 * failed load-more lowers it again. Each response is merged into listAnchorData, which is the list
 * handed to the adapter, and anchors whose id is already there are skipped.
 * initView(LayoutInflater, ViewGroup) registers with EventBus and builds the views before
 * onLazyLoadData starts the first refresh, and onDestroy unregisters.
 */
package com.zennolio.usee.module_work.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zennolio.usee.module_common.entity.ChatStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.HomeVoiceChatFragmentAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语聊推荐
 */
public class HomeVoiceChatFragment extends LazyLoadFragment {
    private HomeVoiceChatFragmentAdapter homeVoiceChatFragmentAdapter;
    private View rootView, viewNoData;
    private final String TAG = "HomeVoiceChatFragment";
    /**
     * Handed to the adapter when it is created and changed in place by getAnchorInfo; the item
     * click listener reads it by adapter position.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData;
    /**
     * One-based page number sent as pageNum. It is reset to 1 on refresh and raised before each
     * load-more. It is lowered again after a failed load-more, so the same page is asked for next
     * time.
     */
    private int anchorPage = 1;
    private static final int anchorPageSize = 20;
    private Context context;

    private GridLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView loading;
    private SimpleDraweeView loadmore;
    private RequestParam requestParam;
    /**
     * Left inset in dp for items at odd positions; items at even positions use 5 dp.
     */
    private int marginLeft = 3;

    //获取数据状态
    private int requestStatus = -1;
    //正在请求
    private static final int ISREQUESTING = 0;
    //请求完成
    private static final int REQUESTEND = 1;
    //没有更多
    private static final int NOMORE = 2;
    /**
     * Copies the server's hasNext flag. Once it is false, getAnchorInfo sends no more requests
     * until a refresh sets it back to true.
     */
    private boolean hasNext = true;

    public static HomeVoiceChatFragment newInstance() {
        return new HomeVoiceChatFragment();
    }

    public HomeVoiceChatFragment() {
        // Required empty public constructor
        listAnchorData = new ArrayList<>();
    }

    @Override
    public void initEvent() {
    }

    /**
     * Needs rootView and context, which initView(LayoutInflater, ViewGroup) sets before calling
     * this. It installs the grid and the refresh listeners before creating the adapter over
     * listAnchorData.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        loading = (SimpleDraweeView) rootView.findViewById(R.id.refresh_loading);
        loadmore= (SimpleDraweeView) rootView.findViewById(R.id.loadmore_img);
        viewNoData= rootView.findViewById(R.id.rl_no_data);
        //设置网格布局
        getRecycleViewType();
        setReFresh();
        homeVoiceChatFragmentAdapter = new HomeVoiceChatFragmentAdapter(listAnchorData, context);
        homeVoiceChatFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped anchor's profile in voice-chat mode, passing the anchor id and
                // the main user id.
                RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = listAnchorData.get(position);
                long anchorId = resultBean.getAnchorId();
                Log.e("position", TAG + position);
                UserPersonalInfoActivity.startActivityFromVoiceChat(context, anchorId, ChatStatus.voiceChat, resultBean.getMainUserId());
            }
        });
        mRecyclerView.setAdapter(homeVoiceChatFragmentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager gridLayoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
                int mLastChildPosition = gridLayoutManager.findLastVisibleItemPosition();
                int mTotalItemCount = gridLayoutManager.getItemCount();
                //底部视图
                View lastVisibleView = gridLayoutManager.getChildAt(gridLayoutManager.getChildCount() - 1);
                // There is no child when nothing is laid out yet, so the near-end check is
                // skipped.
                if (lastVisibleView == null) {
                    return;
                }
                int lastVisibleViewBottom = lastVisibleView.getBottom();
                int recycleViewBottom = recyclerView.getBottom();
                DebugLog.i("zkzszd", "mLastChildPosition:" + mLastChildPosition + ":" + (mTotalItemCount - 6) + "requestStatus:" + requestStatus);
                //接近底部且向下滑动时自动加载更多
                if (mLastChildPosition >= mTotalItemCount - 6 && requestStatus == REQUESTEND && dy > 0) {
                    // Set before the request is sent so further scroll events cannot start a
                    // duplicate one; a NOMORE status also blocks this branch.
                    requestStatus = ISREQUESTING;
                    DebugLog.e("zkzszd", "zkzszd----自动加载更多");
                    DebugLog.e("zkzszd", "zkzszd 自动加载更多");
                    anchorPage += 1;
                    getAnchorInfo(false);
                }
            }
        });
    }

    /**
     * Uses a 2-span grid. Every item gets a 5 dp top inset; even positions get a 5 dp left inset
     * and odd positions get marginLeft. For example, position 3 gives 3 % 2 = 1, so it gets a 3 dp
     * left inset.
     */
    private void getRecycleViewType() {
        isOneOrTwo(2);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // An adapter position of -1 gives -1 % 2 = -1, so neither branch runs and the
                // offsets stay as super set them.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                int i = position % 2;
                if (i == 0) {
                    outRect.set(Utility.dip2px(context, 5), Utility.dip2px(context, 5), 0, 0);
                } else if (i == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5), 0, 0);
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }


    private void isOneOrTwo(int num) {
        // Creates a vertical grid with num spans; setSpanCount repeats the value given to the
        // constructor.
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), num);
        layoutManager.setSpanCount(num);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    }

    private void setReFresh() {
        // Resets paging and hasNext so a list that had run out can load again. It then requests
        // page 1 as a refresh, so the old items are replaced on success.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            //刷新监听
            anchorPage = 1;
            hasNext = true;
            //加载刷新动画
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });
        // Raises the page before requesting; getAnchorInfo lowers it again if the request fails.
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            //上拉加载
            anchorPage += 1;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });
    }

    /**
     * 获取语聊主播列表
     *
     * @param isRefresh
     */
    public void getAnchorInfo(boolean isRefresh) {
        // When the last page said there is nothing more, it shows a toast and closes the load-more
        // indicator without a network call.
        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        // Marks a request in flight so the scroll listener will not start another.
        requestStatus = ISREQUESTING;
        requestParam = new RequestParam(HttpAPI.getVoiceChat());
        if (requestParam != null) {
            requestParam.put("pageNum", anchorPage);
            requestParam.put("pageSize", anchorPageSize);
            HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
                @Override
                public void onSuccess(RoomHotRankEntity roomHotRankEntity) {
                    //获取数据成功
                    if (roomHotRankEntity.getCode() == Code.OK) {
                        // A refresh clears the list only once an OK response arrives, so the old
                        // items stay visible while loading.
                        requestStatus = REQUESTEND;
                        if (isRefresh) {
                            listAnchorData.clear();
                        }
                        RoomHotRankEntity.DataBean.PageBean page = roomHotRankEntity.getData().getPage();
                        if (page != null) {
                            List<RoomHotRankEntity.DataBean.PageBean.ResultBean> anchorDataList = page.getResult();
                            int beforeListSize = listAnchorData.size();
                            //获取的主播列表
                            if (anchorDataList != null && anchorDataList.size() > 0) {
                                viewNoData.setVisibility(View.GONE);
                                for (int i = 0; i < anchorDataList.size(); i++) {
                                    RoomHotRankEntity.DataBean.PageBean.ResultBean recommendBean = anchorDataList.get(i);
                                    //过滤掉listAnchorData中已经添加过的主播
                                    boolean canAdd = true;
                                    // Checks each incoming item against everything already in the
                                    // list, including items added earlier from this same page, and
                                    // drops any with an equal anchorId.
                                    for (int j = 0; j < listAnchorData.size(); j++) {
                                        RoomHotRankEntity.DataBean.PageBean.ResultBean bean = listAnchorData.get(j);
                                        if (recommendBean.getAnchorId() == bean.getAnchorId()) {
                                            canAdd = false;
                                            break;
                                        }
                                    }
                                    if (canAdd) {
                                        listAnchorData.add(recommendBean);
                                    }
                                }
                                //是否还有更多主播
                                hasNext = page.isHasNext();
                                if (!hasNext) {
                                    requestStatus = NOMORE;
                                }
                                isAnchorInfoNoData(isRefresh);
                            } else {
                                // An empty page 1 empties the list. On later pages the existing
                                // items are kept and hasNext stays as it was.
                                if (anchorPage == 1) {
                                    if (listAnchorData.size()>0){
                                        listAnchorData.clear();
                                    }
                                }
                                isAnchorInfoNoData(isRefresh);

                            }
                            // Closes only the indicator that matches the kind of request.
                            homeVoiceChatFragmentAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A response without a page object leaves the list unchanged but still
                            // closes the indicator.
                            homeVoiceChatFragmentAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        // A non-OK code is handled like onFailure: the request ends and the page
                        // change is undone.
                        requestStatus = REQUESTEND;
                        // For example, a load-more that moved the page from 3 to 4 and failed
                        // returns it to 3, so the next load-more asks for 4 again. Refreshes
                        // always use page 1, so there is nothing to undo.
                        if (!isRefresh && anchorPage > 1) {
                            anchorPage -= 1;
                        }
                        homeVoiceChatFragmentAdapter.notifyDataSetChanged();
                        // Both indicators are closed because this path does not branch on the
                        // request type.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isAnchorInfoNoData(isRefresh);
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    DebugLog.e(TAG, "获取列表失败");
                    // Clears the in-flight mark so scrolling can retry the load.
                    requestStatus = REQUESTEND;
                    if (!isRefresh && anchorPage > 1) {
                        anchorPage -= 1;
                    }
                    homeVoiceChatFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData(isRefresh);
                }
            });
        }
    }


    /**
     * 判断主播列表数据是否为空
     * @param isRefresh
     */
    private void isAnchorInfoNoData(boolean isRefresh) {
        // Only shows the empty view, and only after a refresh leaves the list empty. Hiding it
        // happens in getAnchorInfo when a non-empty page arrives.
        if (listAnchorData.size()== 0) {
            if (isRefresh){
                viewNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyLoadData() {
        // The first visible load goes through autoRefresh, so it runs the refresh listener and
        // loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        // Stored for later use by the adapter, the item decoration and the item click handler.
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_home_recommendation, container, false);
        initView();
        return rootView;
    }

    /**
     * EventBus接收GotoTopEvent的方法
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GotoTopEvent event) {
        // mRecyclerView stays null until initView has run.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}

/*
 * Shows a paged grid of hot-rank room entries with pull-to-refresh, load-more and, for one tab, an
 * auto-scrolling banner header. The framework calls initView(inflater, container), which reads the
 * tab's dataBean from the arguments and then runs the private initView() to pick a layout, wire
 * the refresh and scroll listeners and build the adapter. onLazyLoadData starts an automatic
 * refresh, and both the refresh and load-more paths go through getAnchorInfo. That method shares
 * anchorPage, hasNext, requestStatus and listAnchorData with the listeners, and the adapter draws
 * listAnchorData directly. EventBus events can switch the column layout and reload the list, or
 * scroll it back to the top.
 */
package com.zennolio.usee.module_work.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.ChangeScreenEvent;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.GsonEntity.BannerEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity;
import com.zennolio.usee.module_work.adapter.HomeFragmentRecommendationAdapter;
import com.zennolio.usee.module_work.autoScrollViewPager.AutoScrollPagerAdapter;
import com.zennolio.usee.module_work.autoScrollViewPager.AutoScrollViewPager;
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
 * Lazy-loading fragment whose list state is owned here and mutated only on the main thread,
 * through listener callbacks, network callbacks and MAIN-mode EventBus subscribers.
 */
public class HomeRecommendationFragment extends LazyLoadFragment {
    private final String TAG = "ViewPageHomeTot";
    private View rootView;
    private SimpleDraweeView loading;
    private SimpleDraweeView loadmore;
    private RecyclerView mRecyclerView;
    private HomeFragmentRecommendationAdapter homeFragmentRecommendationAdapter;
    private SmartRefreshLayout refreshLayout;
    private GridLayoutManager layoutManager;
    private View viewNoData;
    private static final String EXTRA_TYPE = "type";
    /**
     * Rows requested per page; getRecycleViewType raises it to 60 for anchor accounts before the
     * first request is sent.
     */
    private int anchorPageSize = 20;
    /**
     * One-based page number. It is incremented before each load-more request and decremented again
     * when that request fails.
     */
    private int anchorPage = 1;
    /**
     * The same list instance is handed to the adapter and to ShortVideoPlayActivity, so it is
     * changed in place and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<>();
    /**
     * Tab name taken from dataBean; onEventVideoResp compares it with the recommendation string to
     * decide whether this instance reacts.
     */
    private String headTYpe = "";
    /**
     * When true, the screen-change path uses a one-column layout; when false, it uses two columns.
     */
    private boolean isScreen = true;
    private Context context;
    private RequestParam requestParam;
    private View headerView;
    private AutoScrollViewPager ll_view_pager;
    List<BannerEntity.DataBean> bannerList = new ArrayList<>();
    private ImageView[] indicatorViews;
    /**
     * Index of the indicator dot that is currently enabled; setCurDot keeps it in step with the
     * banner page.
     */
    private int currentItem = 0;
    public BGABanner banner = null;
    /**
     * Left offset in dp given to right-column cells in the two-column decoration.
     */
    private int marginLeft = 3;

    /**
     * Stores the tab entity as a Serializable under EXTRA_TYPE. initView(inflater, container)
     * reads it back, and the private initView and getRecycleViewType dereference it, so instances
     * are meant to come from here.
     */
    public static HomeRecommendationFragment newInstance(AnchorHotRankTopEntity.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_TYPE, dataBean);
        HomeRecommendationFragment fragment = new HomeRecommendationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters here: getRecycleViewType runs first because it sets anchorPageSize and
     * layoutManager, and the adapter is built afterwards with the current isScreen value. The
     * banner header is added only when the tab id is 2.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loading = (SimpleDraweeView) rootView.findViewById(R.id.refresh_loading);
        loadmore = (SimpleDraweeView) rootView.findViewById(R.id.loadmore_img);
        viewNoData = rootView.findViewById(R.id.rl_no_data);
        getRecycleViewType();
        setReFresh();
        homeFragmentRecommendationAdapter = new HomeFragmentRecommendationAdapter(listAnchorData, context, dataBean, isScreen);
        homeFragmentRecommendationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Non-anchor users open the video player with the tapped position, the current
                // page, the page size and the whole list, so it can continue paging; anchor users
                // open that anchor's profile instead.
                long anchorId = listAnchorData.get(position).getAnchorId();
                Log.e("position", "viewpagehomehot:" + position);
                if (!AppStatus.ownUserInfo.isAnchor()) {
                    ShortVideoPlayActivity.startActivity(context, position, anchorPage, anchorPageSize, listAnchorData, true);
                } else {
                    UserPersonalInfoActivity.startActivity(context, anchorId);
                }
            }
        });
        mRecyclerView.setAdapter(homeFragmentRecommendationAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Prefetches the next page while the user scrolls down, before the real end of the
                // list is reached.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                //当前屏幕最后一个item的位置
                int mLastChildPosition = gridLayoutManager.findLastVisibleItemPosition();
                int itemCount = gridLayoutManager.getItemCount();
                View mLastChild = gridLayoutManager.getChildAt(gridLayoutManager.getChildCount() - 1);
                // There are no attached children when the list is empty, so nothing is measured or
                // loaded.
                if (mLastChild == null) return;
                //当前列表最后一个item距离顶部的距离
                int mLastChildBottom = mLastChild.getBottom();
                //获取到RecyclerView 的bottom，在onScrolled中是会不断变动的。
                int mRecyclerviewBottom = recyclerView.getBottom();
                // Non-anchor threshold: loading starts once the last visible position reaches six
                // before the end. Example: 20 items gives a threshold of 14. For anchors the gap
                // is 20, so 60 items gives 40.
                int val1 = itemCount - 6;

                DebugLog.i("zkzszd", "mLastChildPosition:" + mLastChildPosition + ":" + val1 + "requestStatus:" + requestStatus);
                if (AppStatus.ownUserInfo.isAnchor()) {
                    count = itemCount - 20;
                } else {
                    count = val1;
                }
                // count > 0 skips lists shorter than the gap; REQUESTEND allows only one request
                // in flight and stops loading after NOMORE; dy > 0 limits this to downward
                // scrolls. Setting ISREQUESTING first blocks the repeated onScrolled calls that
                // follow.
                if (mLastChildPosition >= count && count > 0 && requestStatus == REQUESTEND && dy > 0) {
                    requestStatus = ISREQUESTING;
                    DebugLog.e("zkzszd", "zkzszd----自动加载更多");
                    DebugLog.e("zkzszd", "zkzszd 自动加载更多");
                    anchorPage++;
                    getAnchorInfo(false);
                }
            }
        });
        if (dataBean.getId() == 2) {
            initHotHeadView();
        }
    }

    /**
     * Inflates the banner layout, attaches it as the adapter's header, then requests the banner
     * data.
     */
    private void initHotHeadView() {
        headerView = View.inflate(context, R.layout.banner_view, null);
        ll_view_pager = (AutoScrollViewPager) headerView.findViewById(R.id.ll_view_pager);
        homeFragmentRecommendationAdapter.addHeaderView(headerView);
        DebugLog.e(TAG, "initheadview");
        getBanner();
    }

    /**
     * On an OK code with non-empty data, it replaces the contents of bannerList and rebuilds the
     * pager; empty data leaves the header untouched. Any other code shows the server message as a
     * toast.
     */
    private void getBanner() {
        requestParam = new RequestParam(HttpAPI.getBanner());
        HttpSender.enqueueGet(requestParam, new JsonCallback<BannerEntity>() {

            @Override
            public void onSuccess(BannerEntity bannerEntity) {
                DebugLog.e(TAG, "getbanner");
                if (bannerEntity.getCode() == Code.OK) {
                    List<BannerEntity.DataBean> data = bannerEntity.getData();
                    if (data != null && data.size() > 0) {
                        // Exceptions thrown while building the pager are caught and logged, so a
                        // bad banner does not end the network callback.
                        try {
                            if (bannerList != null) {
                                bannerList.clear();
                            }
                            bannerList.addAll(data);
                            setBanner();
                        } catch (Exception e) {
                            DebugLog.e(TAG, "轮播图crash" + e);
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToast(bannerEntity.getMsg());
                }
            }
        });
    }

    private void setBanner() {
        if (ll_view_pager == null) {
            ll_view_pager = (AutoScrollViewPager) headerView.findViewById(R.id.ll_view_pager);
        }
        LinearLayout.LayoutParams layoutParamsViewpager = (LinearLayout.LayoutParams) ll_view_pager.getLayoutParams();
        // Posted so the width is read after layout. The height keeps a 365:114 ratio; for example,
        // a width of 1095 px gives 1095 * 114 / 365 = 342 px.
        ll_view_pager.post(new Runnable() {
            @Override
            public void run() {
                layoutParamsViewpager.width = ll_view_pager.getWidth();
                layoutParamsViewpager.height = layoutParamsViewpager.width * (114) / (365);
                ll_view_pager.setLayoutParams(layoutParamsViewpager);
                Log.e("ViewPagerWidth", "" + layoutParamsViewpager.width);
            }
        });
        ll_view_pager.setAdapter(new AutoScrollPagerAdapter(context, bannerList));
        ll_view_pager.setInterval(5000);
        ll_view_pager.setCycle(false);
        ll_view_pager.setDirection(1);
        ll_view_pager.setStopScrollWhenTouch(false);
        ll_view_pager.setBorderAnimation(false);
        // bannerList.size() * 100 is a multiple of the size, so position % size starts at 0, which
        // matches dot 0 that initIndicator enables.
        ll_view_pager.setCurrentItem(bannerList.size() * 100);
        ll_view_pager.startAutoScroll();
//轮播小圆点
        initIndicator(bannerList.size());
        if (ll_view_pager != null) {
            ll_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Maps the pager position back to a banner index. Example: with 3 banners,
                        // position 301 gives 301 % 3 = 1, so dot 1 is enabled.
                        setCurDot(position % bannerList.size(), bannerList.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Ignores positions that are unchanged or out of range. Otherwise it disables the old dot and
     * enables the new one; any exception is caught and printed.
     */
    private void setCurDot(int positon, int count) {
        try {
            if (currentItem == positon || positon < 0 || positon >= count) {
                return;
            }
            if (currentItem >= 0 && currentItem < count) {
                indicatorViews[currentItem].setEnabled(false);
            }
            currentItem = positon;
            indicatorViews[currentItem].setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initialize indicataor point
     */
    private void initIndicator(int count) {
        // The dot container is looked up from rootView and emptied first, so repeated banner loads
        // do not stack dots.
        LinearLayout ll_indicator = rootView.findViewById(R.id.indicator);
        ll_indicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        // The array always gets count slots, but dot views are created and added only when there
        // is more than one banner.
        indicatorViews = new ImageView[count];
        if (count > 1) {
            // Loop to create a small ImageView
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.bga_banner_room_point_hollow);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the first dot starts enabled, which matches currentItem's initial value of
                // 0.
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                indicatorViews[i] = imageView;
                // add to linearlayout
                ll_indicator.addView(imageView);
            }
        }
    }

    /**
     * Chooses one of three layouts. Anchors get three columns with page size 60. Non-anchors get
     * one column when dataBean.isScreen() is true, and two columns otherwise.
     */
    private void getRecycleViewType() {
        if (AppStatus.ownUserInfo.isAnchor()) {
            anchorPageSize = 60;
            setLayoutManagerThree();
        } else {
            if (dataBean.isScreen()) {
                isOneOrTwo(1);
                mRecyclerView.clearOnChildAttachStateChangeListeners();
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                    }
                });
            } else {
                isOneOrTwo(2);
                mRecyclerView.clearOnChildAttachStateChangeListeners();
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        // Column is taken from the parity of the adapter position. Example:
                        // position 3 gives 1, so it is the right column and gets marginLeft dp on
                        // its left plus 5 dp on top.
                        int mposition = lp.getViewAdapterPosition() % 2;
                        if (mposition == 0) {//左列
                            outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                        } else if (mposition == 1) {//右列
                            outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5f), 0, 0);
                        }
                    }
                });
            }
        }
        // layoutManager was assigned by isOneOrTwo in whichever branch ran above.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 主播端设置三列布局
     */
    private void setLayoutManagerThree() {
        isOneOrTwo(3);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
            }
        });
    }

    /**
     * Builds a fresh vertical grid manager with spannum columns and stores it in layoutManager;
     * callers must then set it on the RecyclerView themselves.
     */
    private void isOneOrTwo(int spannum) {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), spannum);
        layoutManager.setSpanCount(spannum);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    /**
     * Request states used by the scroll trigger. requestStatus starts at -1, so scroll-triggered
     * loading stays off until a response sets REQUESTEND; the refresh layout's own load-more
     * listener does not check this state.
     */
    private static final int REQUESTEND = 1;
    private static final int ISREQUESTING = 0;
    private static final int NOMORE = 2;
    /**
     * Load threshold computed in onScrolled, compared against the last visible position.
     */
    private int count;

    private void setReFresh() {
        // A pull-to-refresh resets paging and hasNext, shows the animated loading drawable, and
        // reloads page 1 so the list is replaced.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            anchorPage = 1;
            hasNext = true;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });
        // Load-more advances the page and appends. It does not look at requestStatus; only
        // hasNext, checked in getAnchorInfo, stops it.
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });
    }

    private int requestStatus = -1;// 1 success 0 requesting  2 没有更多

    @Override
    public void onLazyLoadData() {
        // autoRefresh fires the refresh listener set in setReFresh, so the first page loads
        // through the same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    boolean isCanLoadMore = true;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_home_recommendation, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataBean = (AnchorHotRankTopEntity.DataBean) bundle.getSerializable(EXTRA_TYPE);
            headTYpe = dataBean.getName();
        }
        initView();
        return rootView;
    }

    AnchorHotRankTopEntity.DataBean dataBean;


    private boolean hasNext = true;

    /**
     * When hasNext is false, it shows a no-more toast and closes the load-more spinner without
     * sending a request. Otherwise it fetches page anchorPage of size anchorPageSize, and
     * isrefresh decides whether the result replaces or extends the list.
     */
    public void getAnchorInfo(boolean isrefresh) {
        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        requestStatus = ISREQUESTING;
        requestParam = new RequestParam(HttpAPI.getRoomHotRankHot2());
        if (requestParam != null) {
            requestParam.put("pageNum", anchorPage);
            requestParam.put("pageSize", anchorPageSize);
            HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    DebugLog.e(TAG, "获取列表失败");
                    // A failed load-more rolls the page back so the next attempt asks for the same
                    // page again. Example: page 3 fails, anchorPage returns to 2, and the next
                    // load-more requests page 3.
                    if (!isrefresh) {
                        anchorPage--;
                        requestStatus = REQUESTEND;
                    }
                    homeFragmentRecommendationAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData(isrefresh);
                }

                @Override
                public void onSuccess(RoomHotRankEntity roomHotRankEntity) {
                    if (roomHotRankEntity.getCode() == Code.OK) {
                        requestStatus = REQUESTEND;
                        if (isrefresh) {
                            // The list is cleared only after an OK response, so old rows stay
                            // visible while a refresh is in progress or if it fails.
                            listAnchorData.clear();
                        }

                        RoomHotRankEntity.DataBean.PageBean result = roomHotRankEntity.getData().getPage();
                        if (result != null) {
                            List<RoomHotRankEntity.DataBean.PageBean.ResultBean> pageResult = result.getResult();
                            int listPosition = listAnchorData.size();
                            if (pageResult != null && pageResult.size() > 0) {
                                viewNoData.setVisibility(View.GONE);
                                // An entry is dropped when its anchorId is already in the list.
                                // Because accepted entries are added right away, duplicates inside
                                // the same page are dropped as well. Example: a page containing
                                // ids 5, 7, 5 after a list holding 7 adds only the first 5.
                                for (int i = 0; i < pageResult.size(); i++) {
                                    RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = pageResult.get(i);
                                    boolean canAdd = true;
                                    for (int j = 0; j < listAnchorData.size(); j++) {
                                        if (resultBean.getAnchorId() == listAnchorData.get(j).getAnchorId()) {
                                            canAdd = false;
                                            break;
                                        }
                                    }

                                    if (canAdd) {
                                        listAnchorData.add(resultBean);
                                    }
                                }
                                // The server's hasNext decides whether more pages exist; NOMORE
                                // turns off the scroll trigger, and the next getAnchorInfo call
                                // only shows the no-more toast.
                                hasNext = result.isHasNext();
                                if (!hasNext) {
                                    requestStatus = NOMORE;
                                }
                                isAnchorInfoNoData(isrefresh);
                            } else {
                                // An empty first page clears whatever is left, so the no-data view
                                // can be shown.
                                if (anchorPage == 1) {
                                    if (listAnchorData.size() > 0) listAnchorData.clear();
                                }
                                isAnchorInfoNoData(isrefresh);
                            }
                            homeFragmentRecommendationAdapter.notifyDataSetChanged();
                            if (isrefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A response without a page object still stops both spinners, but the
                            // list and paging are left as they were.
                            homeFragmentRecommendationAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // A non-OK code is handled like a network failure: the load-more page is
                        // rolled back and both spinners stop.
                        if (!isrefresh) {
                            anchorPage--;
                            requestStatus = REQUESTEND;
                        }
                        homeFragmentRecommendationAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isAnchorInfoNoData(isrefresh);
                    }
                }

            });
        }
    }

    /**
     * Shows the no-data view only for an empty list after a refresh; the view is hidden again only
     * in onSuccess, when a non-empty page arrives.
     */
    private void isAnchorInfoNoData(boolean isrefresh) {
        if (listAnchorData.size() == 0) {
            if (isrefresh) {
                viewNoData.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Only the fragment whose tab name equals the recommendation string reacts. It switches the
     * layout, tells the adapter the new mode and reloads from page 1, replacing the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(ChangeScreenEvent changeScreenEvent) {
        if (headTYpe.equals(mActivity.getString(R.string.recommendation))) {
            isScreen = changeScreenEvent.isScreen();
            getRecycleViewTypeByChangeScreen();
            if (homeFragmentRecommendationAdapter != null) {
                homeFragmentRecommendationAdapter.setIsScreen(isScreen);
            }
            isCanLoadMore = false;
            anchorPage = 1;
            hasNext = true;
            getAnchorInfo(true);
        }
    }

    /**
     * One column when isScreen is true. Otherwise it uses two columns in which position 0 spans
     * the full width and every other item takes one column. The item decorations added in
     * getRecycleViewType are kept.
     */
    private void getRecycleViewTypeByChangeScreen() {
        if (isScreen) {
            isOneOrTwo(1);
        } else {
            layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), 2) {
            };
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return layoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
            layoutManager.setOrientation(RecyclerView.VERTICAL);
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent gotoTopEvent) {
        // Scrolls smoothly to the first position, provided the view has been created.
        if (mRecyclerView != null) mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView(inflater, container), so events stop arriving
        // after destruction.
        EventBus.getDefault().unregister(this);
    }
}

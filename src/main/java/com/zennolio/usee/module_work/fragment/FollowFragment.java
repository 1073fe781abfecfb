/*
 * Shows one tab of a paged grid of anchor or room entries, set up from a tab descriptor passed in
 * the fragment arguments. The descriptor's name picks the endpoint, the click target and the
 * empty-state views, while its id and type pick the column layout, the banner header and a star
 * filter. initView(inflater, container) registers for EventBus and builds the views, and
 * onLazyLoadData triggers a refresh. Refresh, load-more and near-bottom scrolling all go through
 * getAnchorInfo, which merges each page into listAnchorData and coordinates through the shared
 * fields anchorPage, hasNext and requestStatus. The near tab first needs location permission and a
 * reported location, so it may start an AMap location request and resume when a
 * PutUserLocationResp event arrives. Empty lists show a separately fetched recommend grid.
 */
package com.zennolio.usee.module_work.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.ChatStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.AttentionEvent;
import com.zennolio.usee.module_work.Event.ChangeScreenEvent;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.OpenLccationEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.GsonEntity.BannerEntity;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.NearVideoCoverActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity;
import com.zennolio.usee.module_work.adapter.HomeFragmentAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
import com.zennolio.usee.module_work.autoScrollViewPager.AutoScrollPagerAdapter;
import com.zennolio.usee.module_work.autoScrollViewPager.AutoScrollViewPager;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on initView(LayoutInflater, ViewGroup) having run before onLazyLoadData or any event
 * handler, since those use refreshLayout, mActivity-resolved strings and views assigned there.
 */
public class FollowFragment extends LazyLoadFragment {

    private RecyclerView mRecyclerView;
    private SimpleDraweeView loading;
    private SimpleDraweeView loadmore;
    private SmartRefreshLayout refreshLayout;
    private HomeFragmentAdapter homeFragmentAdapter;
    /**
     * Bundle key under which newInstance stores the tab descriptor and initView(inflater,
     * container) reads it back.
     */
    private static final String EXTRA_TYPE = "type";
    private String type;
    /**
     * Tab descriptor read from the arguments. Its id decides the banner header (id 2) and the
     * layout, type 5 enables the star filter, and its name becomes headTYpe. getRecycleViewType
     * and the private initView read it without a null check, so arguments must be supplied through
     * newInstance.
     */
    AnchorHotRankTopEntity.DataBean dataBean;

    /**
     * Tag string; the log calls below pass the same text as a literal rather than reading this
     * field.
     */
    private final String TAG = "ViewPageHomeTot";

    private View rootView;
    private View view;
    private Context context;
    public BGABanner banner = null;
    private String url;

    /**
     * One-based page number sent as pageNum. It is reset to 1 on refresh, incremented before each
     * load-more request, and decremented again when a load-more request fails.
     */
    private int anchorPage = 1;

    /**
     * Page size sent with every list request and also handed to the short video player along with
     * the loaded list.
     */
    private static final int anchorPageSize = 20;
    private RequestParam requestParam;
    /**
     * Rows of the main grid. The list is passed to homeFragmentAdapter at construction and then
     * changed in place, and each change is followed by notifyDataSetChanged. Click handlers index
     * it by position.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean>();
    private RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean;
    private LinearLayout nodataSearch;
    private RelativeLayout rl_no_follow;
    private LinearLayout rl_no_location;
    private TextView tv_go_to_open_location;
    private LinearLayout ll_no_people;
    private View viewNoData;
    /**
     * Tab name from the descriptor. Every branch choice below compares it against localized string
     * resources (recommendation, follow, voiceChat, near, hot).
     */
    private String headTYpe = "";
    private RecyclerView rv_recommend;
    private LinearLayout rl_no_data_recommend;
    /**
     * Set to true when location permission is missing, so isAnchorInfoNoData shows the
     * open-location prompt instead of the no-people notice. Set to false once permission is
     * present.
     */
    private boolean isLocationOpen;
    private SearchRecommendListAdapter searchRecommendListAdapter;
    /**
     * True means the recommendation tab uses one column and false means two. ChangeScreenEvent
     * updates it, and it is also passed to the adapter.
     */
    private boolean isScreen = true;
    private View headerView;
    private AutoScrollViewPager ll_view_pager;
    private LinearLayout ll_banner;
    /**
     * Banner items. Each successful banner response clears and refills the list, and the pager
     * adapter, start position and indicator count are all derived from its size.
     */
    List<BannerEntity.DataBean> bannerList = new ArrayList<>();
    /**
     * Index of the indicator dot currently enabled. It starts at 0, matching initIndicator, which
     * enables dot 0.
     */
    private int currentItem = 0;
    private ImageView[] indicatorViews;
    /**
     * Left inset, in dp, given to odd positions in the two-column grids.
     */
    private int marginLeft = 3;
    private boolean isVideo;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The descriptor goes into the arguments Bundle as a Serializable, so the platform restores it
     * when it recreates the fragment.
     */
    public static FollowFragment newInstance(AnchorHotRankTopEntity.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_TYPE, dataBean);
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here. Views are found first, then layout managers are chosen, listeners are
     * wired and the adapter is created. The banner header comes last because initHotHeadView adds
     * it to homeFragmentAdapter.
     */
    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loading = rootView.findViewById(R.id.refresh_loading);
        loadmore = rootView.findViewById(R.id.loadmore_img);
        viewNoData = rootView.findViewById(R.id.rl_no_data);
        rv_recommend = rootView.findViewById(R.id.rv_recommend);
        nodataSearch = rootView.findViewById(R.id.nodata_search);
        rl_no_follow = rootView.findViewById(R.id.rl_no_follow);
        rl_no_location = rootView.findViewById(R.id.rl_no_location);
        tv_go_to_open_location = rootView.findViewById(R.id.tv_go_to_open_location);
        ll_no_people = rootView.findViewById(R.id.ll_no_people);
        rl_no_data_recommend = rootView.findViewById(R.id.rl_no_data_recommend);
        // Chooses the main grid's layout from dataBean and the viewer's anchor flag, and hands the
        // result to mRecyclerView before the next call reuses the same layoutManager field.
        getRecycleViewType();
        // Builds the two-column manager for the recommend grid. Afterwards the shared
        // layoutManager field points at that manager, not at the main grid's.
        setRecycleViewType();
        // Opens the system app-details settings for this package, so the user can grant location
        // permission for the near tab.
        tv_go_to_open_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        });

        setReFresh();
        homeFragmentAdapter = new HomeFragmentAdapter(listAnchorData, context, dataBean, isScreen);
        // Routes a tapped row by tab. Recommendation viewers who are not anchors open the short
        // video player with the whole list, the current page and the page size. Anchors and follow
        // taps open the profile, voiceChat opens the profile in voice-chat mode with the row's
        // main user id, and near opens the profile by user id for anchors or the nearby video
        // cover otherwise. Other tab names do nothing.
        homeFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomHotRankEntity.DataBean.PageBean.ResultBean item = listAnchorData.get(position);
                long anchorId = item.getAnchorId();
                Log.e("position", "viewpagehomehot" + ":" + position);
                if (headTYpe.equals(mActivity.getString(R.string.recommendation))) {
                    if (!AppStatus.ownUserInfo.isAnchor()) {
                        ShortVideoPlayActivity.startActivity(context, position, anchorPage,anchorPageSize, listAnchorData, true);
                    } else {
                        UserPersonalInfoActivity.startActivity(context, anchorId);
                    }
                } else if (headTYpe.equals(mActivity.getString(R.string.follow))) {
                    UserPersonalInfoActivity.startActivity(context, anchorId);
                } else if (headTYpe.equals(mActivity.getString(R.string.voiceChat))) {
                    UserPersonalInfoActivity.startActivityFromVoiceChat(context, anchorId, ChatStatus.voiceChat, item.getMainUserId());
                } else if (headTYpe.equals(mActivity.getString(R.string.near))) {
                    if (AppStatus.ownUserInfo.isAnchor()) {
                        UserPersonalInfoActivity.startActivity(context,item.getUserId() );
                    } else {
                        NearVideoCoverActivity.starActivity(context, item);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(homeFragmentAdapter);
        // Automatic load-more that starts before the user reaches the end. For example, with 20
        // items in the adapter the threshold is 14, so once position 14 is visible while scrolling
        // down, the next page is requested.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because every manager built here is a
                // RecyclerViewNoBugGridLayoutManager stored in a GridLayoutManager field.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // 获取位于屏幕底部的item的position
                int mLastChildPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getItemCount();
                View lastVisibleView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                // Stops when no child is attached, as with an empty grid before the first page
                // arrives.
                if (null == lastVisibleView) return;
                // 获取最后一个可见item的底部
               int visibleListEndY = lastVisibleView.getBottom();
                // 获取整个RecyclerView列表的底部
                int recyclerViewBottom = recyclerView.getBottom();
                visibleItemCount -= 6;
                DebugLog.i("zkzszd", "mLastChildPosition:" + mLastChildPosition + ":" + visibleItemCount + "requestStatus:" + requestStatus);
                if (mLastChildPosition >= visibleItemCount) {
                    // The gate stops duplicate requests. requestStatus starts at -1 and only an OK
                    // response sets REQUESTEND, so nothing loads automatically before the first
                    // page succeeds or after NOMORE. The dy > 0 check ignores upward scrolls.
                    if (requestStatus == REQUESTEND && dy > 0) {
                        requestStatus = ISREQUESTING;
                        DebugLog.e("zkzszd", "zkzszd----自动加载更多");
                        DebugLog.e("zkzszd", "zkzszd 自动加载更多");
                        anchorPage++;
                        getAnchorInfo(false);
                    }
                }
            }

        });

        // Only the tab with id 2 gets the banner header.
        if(dataBean.getId()==2){
            initHotHeadView();
        }
    }

    /**
     * Inflates the banner layout and adds it as the adapter's header, so it sits at adapter
     * position 0. The banner data is fetched asynchronously afterwards.
     */
    private void initHotHeadView() {
        headerView = View.inflate(context, R.layout.banner_view, null);
        ll_view_pager = headerView.findViewById(R.id.ll_view_pager);
        homeFragmentAdapter.addHeaderView(headerView);
        DebugLog.e("ViewPageHomeTot", "initheadview");
        getBanner();
    }

    /**
     * Fetches banner data asynchronously. An OK response with items replaces bannerList and
     * rebuilds the pager. An OK response with no items leaves the previous banner as it is, and a
     * non-OK code shows the server message.
     */
    private void getBanner() {
        requestParam = new RequestParam(HttpAPI.getBanner());
        HttpSender.enqueueGet(requestParam, new JsonCallback<BannerEntity>() {
            @Override
            public void onSuccess(BannerEntity bannerEntity) {
                DebugLog.e("ViewPageHomeTot", "getbanner");
                if (bannerEntity.getCode() == Code.OK) {
                    List<BannerEntity.DataBean> bannerData = bannerEntity.getData();
                    if (bannerData != null && bannerData.size() > 0) {
                        // An exception while building the pager is only logged, so a banner
                        // problem does not stop the list from loading.
                        try {
                            if (bannerList != null) {
                                bannerList.clear();
                            }
                            bannerList.addAll(bannerData);
                            setBanner();
                        } catch (Exception e) {
                            DebugLog.e("ViewPageHomeTot", "轮播图crash" + e);
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToast(bannerEntity.getMsg());
                }
            }
        });
    }

    /**
     * Configures the header pager from bannerList and builds its dot indicators. headerView must
     * already exist, which holds because this only runs after initHotHeadView.
     */
    private void setBanner() {
        if (ll_view_pager == null)
            ll_view_pager = headerView.findViewById(R.id.ll_view_pager);
        final LinearLayout.LayoutParams layoutParamsViewpager = (LinearLayout.LayoutParams) ll_view_pager.getLayoutParams();

        // Posted so it runs after layout, when getWidth returns the measured width. The height
        // keeps a 365:114 ratio; for example, a width of 1080 gives 1080*114/365 = 337 by integer
        // division.
        ll_view_pager.post(new Runnable() {
            @Override
            public void run() {
                layoutParamsViewpager.width = ll_view_pager.getWidth();
                layoutParamsViewpager.height = layoutParamsViewpager.width * 114 / 365;
                ll_view_pager.setLayoutParams(layoutParamsViewpager);
                Log.e("ViewPagerWidth", layoutParamsViewpager.width + "");
            }
        });
        ll_view_pager.setAdapter(new AutoScrollPagerAdapter(context, bannerList));
        ll_view_pager.setInterval(5000);
        ll_view_pager.setCycle(false);
        ll_view_pager.setDirection(1);
        ll_view_pager.setStopScrollWhenTouch(false);
        ll_view_pager.setBorderAnimation(false);
        // Starts at a large multiple of the item count, so position modulo size is 0 (the first
        // banner) and there is room to swipe backwards. For example, 4 banners start at position
        // 400.
        ll_view_pager.setCurrentItem(bannerList.size() * 100);
        ll_view_pager.startAutoScroll();
        initIndicator(bannerList.size());
        if (ll_view_pager != null)
            ll_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        // Maps the pager position to a dot by modulo. For example, with 4 banners,
                        // page 402 selects dot 2.
                        setCurDot(i % bannerList.size(), bannerList.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
    }

    /**
     * Moves the enabled state from the old dot to the new one. It returns early when the index is
     * unchanged or outside 0..size-1, so a single banner (index always 0) never touches the array.
     * Exceptions are caught and printed.
     */
    private void setCurDot(int currentItem, int size) {
        try {
            if (this.currentItem == currentItem) {
                return;
            }
            if (currentItem < 0 || currentItem >= size) {
                return;
            }
            if (this.currentItem >= 0 && this.currentItem < size) {
                indicatorViews[this.currentItem].setEnabled(false);
            }
            this.currentItem = currentItem;
            indicatorViews[this.currentItem].setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the dot row, which lives in the fragment layout rather than the header. Margins are
     * set in pixels. No dots are added for zero or one banner, but the array is still sized to
     * count.
     */
    private void initIndicator(int count) {
        LinearLayout indicator = rootView.findViewById(R.id.indicator);
        indicator.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        indicatorViews = new ImageView[count];
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                final ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.bga_banner_room_point_hollow);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the first dot starts enabled, matching the pager's start position, which
                // maps to banner 0.
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                indicatorViews[i] = imageView;
                indicator.addView(imageView);
            }
        }

    }

    /**
     * Chooses the main grid. Id 2 gives three columns for anchors, one column with a 5dp top gap
     * in screen mode, or two columns otherwise. Id 1 or type 5 gives two columns with an inset on
     * odd positions. Id 3 gives three columns for anchors or one column otherwise. The result is
     * applied at the end.
     */
    private void getRecycleViewType() {
        if(dataBean.getId()==2){
            if (AppStatus.ownUserInfo.isAnchor()) {
                setLayoutManagerThree();
            } else if(dataBean.isScreen()){
                isOneOrTwo(1);
                mRecyclerView.clearOnChildAttachStateChangeListeners();
                // Gives every item a 5dp top gap and no side insets.
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int offset = Utility.dip2px(context, 5);
                        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                        outRect.set(0, offset, 0, 0);
                    }
                });
            }else {
                isOneOrTwo(2);
                mRecyclerView.clearOnChildAttachStateChangeListeners();
                if(dataBean.getId()!=2){
                    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int offset = Utility.dip2px(context, 5);
                            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                            if (position % 2 == 0) {
                                outRect.set(0, offset, 0, 0);
                            } else if (position % 2 == 1) {
                                outRect.set(Utility.dip2px(context,marginLeft), offset, 0, 0);
                            }
                        }
                    });
                }
            }
        }else if (dataBean.getId()==1 || dataBean.getType()==5) {
            isOneOrTwo(2);
            mRecyclerView.clearOnChildAttachStateChangeListeners();
            // Even positions sit flush left and odd positions get marginLeft dp on the left, for
            // example 3dp at position 5. Every item gets 5dp on top.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int offset = Utility.dip2px(context, 5);
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    if (position % 2 == 0) {
                        outRect.set(0, offset, 0, 0);
                    } else if (position % 2 == 1) {
                        outRect.set(Utility.dip2px(context,marginLeft), offset, 0, 0);
                    }
                }
            });
        } else if(dataBean.getId()==3){
            if (AppStatus.ownUserInfo.isAnchor()) {
                setLayoutManagerThree();
            } else {
                // A single vertical column with no extra decoration.
                layoutManager  = new RecyclerViewNoBugGridLayoutManager(context, 1);
                layoutManager .setSpanCount(1);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Three columns, each item with a 5dp top gap. The caller still has to apply layoutManager to
     * the view.
     */
    private void setLayoutManagerThree() {
        isOneOrTwo(3);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int offset = Utility.dip2px(context, 5);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                outRect.set(0, offset, 0, 0);
            }
        });
    }

    /**
     * Stores a new vertical grid manager with i columns in the shared layoutManager field. It is
     * called with 1, 2 and 3, and it does not attach the manager to any view.
     */
    private void isOneOrTwo(int i) {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), i);
        layoutManager.setSpanCount(i);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * Pull-to-refresh resets to page 1 and sets hasNext to true, so a list that already reached
     * its end can load again. Pull-up increments the page before requesting it. Both show the
     * animated loading drawable through Fresco.
     */
    private void setReFresh() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            anchorPage = 1;
            hasNext = true;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });

    }

    /**
     * Builds the request for the current tab and page, then merges the result into listAnchorData.
     * isRefresh true replaces the list and false appends to it. When hasNext is false it only
     * shows a toast and stops the load-more spinner.
     */
    public void getAnchorInfo(boolean isRefresh) {

        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        // Marks a request in flight so the scroll listener does not start another one.
        requestStatus = ISREQUESTING;
        if (headTYpe.equals(mActivity.getString(R.string.recommendation))) {
            requestParam = new RequestParam(HttpAPI.getRoomHotRankHot2());
        } else if (headTYpe.equals(mActivity.getString(R.string.follow))) {
            requestParam = new RequestParam(HttpAPI.getRoomFollowRank());
        } else if (headTYpe.equals(mActivity.getString(R.string.voiceChat))) {
            requestParam = new RequestParam(HttpAPI.getVoiceChat());
        } else if (headTYpe.equals(mActivity.getString(R.string.near))) {
            // The near tab needs two things. Without permission it clears ISLOCATION, shows the
            // open-location notice, stops both spinners and posts OpenLccationEvent. With
            // permission but no reported location it starts locating and returns. The
            // PutUserLocationResp handler then repeats this call.
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ChatApplication.ISLOCATION = false;
                    isLocationOpen = true;
                    isAnchorInfoNoData(isRefresh);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    EventBus.getDefault().post(new OpenLccationEvent());
                    return;
                }
                isLocationOpen = false;
                if (!ChatApplication.ISLOCATION) {
                    getLocation();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                requestParam = new RequestParam(HttpAPI.getUserLocationNearby());
                DebugLog.e("ViewPageHomeTot", "isLocation");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(dataBean.getType()==5){
            requestParam = new RequestParam(HttpAPI.getRoomHotRankHot2());
            String value = dataBean.getValue();
           if("3".equals(value)){
               requestParam.put("star",THREE);
           }else if("4".equals(value)){
               requestParam.put("star",FOUR);
           }
            else if("5".equals(value)){
                requestParam.put("star",FIVE);
            }
        }
        // Paging parameters are added to whichever request was built above.
        if (requestParam != null) {
            requestParam.put("pageNum", anchorPage);
            requestParam.put("pageSize", anchorPageSize);
            HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
                @Override
                public void onSuccess(RoomHotRankEntity roomHotRankEntity) {
                    // An OK response reopens automatic loading. A refresh clears the old rows
                    // before the new page is merged, so nothing from before the refresh remains.
                    if (roomHotRankEntity.getCode() == Code.OK) {
                        requestStatus = REQUESTEND;
                        if (isRefresh) {
                            listAnchorData.clear();
                        }
                        RoomHotRankEntity.DataBean data = roomHotRankEntity.getData();
                        RoomHotRankEntity.DataBean.PageBean page = data.getPage();
                        if (page != null) {
                            List<RoomHotRankEntity.DataBean.PageBean.ResultBean> refreshData = page.getResult();
                            int size = listAnchorData.size();
                            if (refreshData != null && refreshData.size() > 0) {
                                // Once rows arrive, hide the empty state. Hot and recommendation
                                // hide viewNoData. Follow and near hide the overlay and their
                                // notice only if the overlay is showing, and fetch the recommend
                                // list again.
                                if (headTYpe.equals(mActivity.getString(R.string.hot)) || headTYpe.equals(mActivity.getString(R.string.recommendation))) {
                                    viewNoData.setVisibility(View.GONE);
                                } else if (headTYpe.equals(mActivity.getString(R.string.follow))) {
                                    if (nodataSearch.getVisibility() == View.VISIBLE) {
                                        nodataSearch.setVisibility(View.GONE);
                                        rl_no_follow.setVisibility(View.GONE);
                                        showRecommendList();
                                    }
                                } else if (headTYpe.equals(mActivity.getString(R.string.near))) {
                                    if (nodataSearch.getVisibility() == View.VISIBLE) {
                                        nodataSearch.setVisibility(View.GONE);
                                        rl_no_location.setVisibility(View.GONE);
                                        showRecommendList();
                                    }
                                }
                                // Adds only items whose id is not already in the list. On the near
                                // tab the incoming userId is compared with the stored anchorId.
                                // For example, if the list holds ids 7 and 9 and a page brings 9
                                // and 12, only 12 is appended.
                                for (int i = 0; i < refreshData.size(); i++) {
                                    RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = refreshData.get(i);
                                    boolean isNew = true;
                                    for (int j = 0; j < listAnchorData.size(); j++) {
                                        if (headTYpe.equals(mActivity.getString(R.string.near))) {
                                            if (resultBean.getUserId() == listAnchorData.get(j).getAnchorId()) {
                                                isNew = false;
                                                break;
                                            } else {
                                                isNew = true;
                                            }
                                        } else {
                                            if (resultBean.getAnchorId() == listAnchorData.get(j).getAnchorId()) {
                                                isNew = false;
                                                break;
                                            } else {
                                                isNew = true;
                                            }
                                        }
                                    }
                                    if (isNew) {
                                        listAnchorData.add(resultBean);
                                    }
                                }
                                // The server's hasNext flag decides whether more pages exist.
                                // NOMORE keeps the scroll listener from asking again.
                                hasNext = page.isHasNext();
                                if (!hasNext){
                                    requestStatus = NOMORE;
                                }
                                isAnchorInfoNoData(isRefresh);
                            } else {
                                // An empty page 1 clears stale rows left from an earlier load,
                                // then the empty-state views are updated.
                                if (anchorPage == 1 && listAnchorData.size() > 0) {
                                    listAnchorData.clear();
                                }
                                isAnchorInfoNoData(isRefresh);
                            }
                            // Redraws the grid and then stops only the spinner that matches this
                            // request.
                            homeFragmentAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // With no page object, only a redraw happens and both spinners stop.
                            homeFragmentAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // A rejected load-more rolls the page back, so the next attempt asks for
                        // the same page again. For example, a failure on page 3 leaves anchorPage
                        // at 2, and the next scroll increments it back to 3.
                        if (!isRefresh && anchorPage > 1) {
                            anchorPage--;
                            requestStatus = REQUESTEND;
                        }
                        homeFragmentAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isAnchorInfoNoData(isRefresh);
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    DebugLog.e("ViewPageHomeTot", "获取列表失败");
                    // A network failure gets the same rollback and spinner cleanup as a non-OK
                    // code.
                    if (!isRefresh && anchorPage > 1) {
                        anchorPage--;
                        requestStatus = REQUESTEND;
                    }
                    homeFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData(isRefresh);
                }
            });
        }
    }

    /**
     * Receives AMap location updates. When locationUtil.onSuccess() returns 0, it sends the
     * coordinates and place names through putUserLocationReq and caches latitude and longitude on
     * the user's own info. The reply arrives later as a PutUserLocationResp event.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // locationUtil is always assigned by getLocation before this listener is attached to a
            // client, since that is the only place it is registered.
            locationUtil.setAmapLocation(amapLocation);
            if (locationUtil.onSuccess() == 0) {
                String city = amapLocation.getCity();
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                String country = amapLocation.getCountry();
                String province = amapLocation.getProvince();
                ChatApplication.getInstance().putUserLocationReq(latitude, longitude, city, province, country);

                AppStatus.ownUserInfo.setLatitude(latitude);
                AppStatus.ownUserInfo.setLongitude(longitude);
            }
        }

    };
    /**
     * Location helper recreated by each getLocation call. It supplies the client options and
     * judges each location result.
     */
    private LocationUtilGaoDe locationUtil;
    /**
     * The single live location client. onDestroy stops and releases it.
     */
    private AMapLocationClient mLocationClient;

    /**
     * Stops and destroys any previous client before creating a new one, so only one client reports
     * to mLocationListener.
     */
    private void getLocation() {
        locationUtil = new LocationUtilGaoDe();
        locationUtil.autoStart();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationClient.setLocationOption(locationUtil.getmLocationOption());
        mLocationClient.startLocation();
    }

    /**
     * Updates the empty-state views for the current tab. Recommendation shows the notice only
     * after an empty refresh. Follow shows the no-follow notice on a white background plus
     * recommendations. Near acts only while viewNoData is hidden, choosing the open-location
     * prompt or the no-people notice from isLocationOpen. Other tabs change nothing.
     */
    private void isAnchorInfoNoData(boolean isRefresh) {
        if (headTYpe.equals(mActivity.getString(R.string.recommendation))) {
            if (listAnchorData.size() == 0 && isRefresh) {
                viewNoData.setVisibility(View.VISIBLE);
                rl_no_follow.setVisibility(View.VISIBLE);
                rl_no_location.setVisibility(View.GONE);
                ll_no_people.setVisibility(View.GONE);
            }
        } else if (headTYpe.equals(mActivity.getString(R.string.follow))) {
            if (listAnchorData.size() == 0) {
                nodataSearch.setVisibility(View.VISIBLE);
                rl_no_follow.setVisibility(View.VISIBLE);
                rl_no_location.setVisibility(View.GONE);
                ll_no_people.setVisibility(View.GONE);
                rv_recommend.setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF));
                showRecommendList();
            }
        } else if (headTYpe.equals(mActivity.getString(R.string.near))) {
            if (listAnchorData.size() == 0 && viewNoData.getVisibility() == View.GONE) {
                if (isLocationOpen) {
                    nodataSearch.setVisibility(View.VISIBLE);
                    rl_no_follow.setVisibility(View.GONE);
                    rl_no_location.setVisibility(View.VISIBLE);
                    ll_no_people.setVisibility(View.GONE);
                } else {
                    nodataSearch.setVisibility(View.VISIBLE);
                    rl_no_follow.setVisibility(View.GONE);
                    rl_no_location.setVisibility(View.GONE);
                    ll_no_people.setVisibility(View.VISIBLE);
                }
                rv_recommend.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                showRecommendList();
            }
        }
    }

    /**
     * Fetches the recommend list asynchronously. A non-empty OK response shows it, while an empty
     * list, a non-OK code or a failure shows the no-data view. A non-OK code also shows the server
     * message.
     */
    private void showRecommendList() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity recommendEntity) {
                if (recommendEntity != null && recommendEntity.getCode() == Code.OK) {
                    List<RecommendEntity.DataBean> data = recommendEntity.getData();
                    if (data != null && data.size() > 0) {
                        rv_recommend.setVisibility(View.VISIBLE);
                        rl_no_data_recommend.setVisibility(View.GONE);
                        // The adapter is created on the first non-empty response. Later responses
                        // replace it with one holding the new data.
                        if (searchRecommendListAdapter == null) {
                            searchRecommendListAdapter = new SearchRecommendListAdapter(context, data);
                            rv_recommend.setAdapter(searchRecommendListAdapter);
                        } else {
                            searchRecommendListAdapter = new SearchRecommendListAdapter(context, data);
                            rv_recommend.setAdapter(searchRecommendListAdapter);
                        }
                        // The click handler captures this response's list, so positions index
                        // exactly the rows that adapter shows.
                        searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                RecommendEntity.DataBean dataBean = data.get(position);
                                int anchorId = dataBean.getAnchorId();
                                UserPersonalInfoActivity.startActivity(context, anchorId);
                            }
                        });
                    } else {
                        rv_recommend.setVisibility(View.GONE);
                        rl_no_data_recommend.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (recommendEntity != null) {
                        ToastUtil.showToast(recommendEntity.getMsg());
                    }
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                rv_recommend.setVisibility(View.GONE);
                rl_no_data_recommend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shared scratch field used by every layout builder. It holds whichever manager was built
     * last, so each builder must be followed by its own setLayoutManager call.
     */
    private GridLayoutManager layoutManager;

    /**
     * Recommend grid with two columns. Even positions get a 5dp left inset, and odd positions get
     * marginLeft dp on the left and 5dp on the right. Every item gets a 5dp top gap.
     */
    private void setRecycleViewType() {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position % 2 == 0) {
                    outRect.set(Utility.dip2px(context, 5), Utility.dip2px(context, 5), 0, 0);
                } else if (position % 2 == 1) {
                    outRect.set(Utility.dip2px(context,marginLeft), Utility.dip2px(context, 5), Utility.dip2px(context, 5), 0);
                }
            }
        });
        rv_recommend.setLayoutManager(layoutManager);
    }

    /**
     * Only the recommendation tab responds. It rebuilds the layout for the new column mode, tells
     * the adapter, resets paging and reloads page 1 as a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(ChangeScreenEvent event) {
        if (headTYpe.equals(mActivity.getString(R.string.recommendation))) {
            isScreen = event.isScreen();
            getRecycleViewTypeByChangeScreen();
            if (homeFragmentAdapter != null) {
                homeFragmentAdapter.setIsScreen(isScreen);
            }
               isCanLoadMore = false;
                anchorPage=1;
                hasNext = true;

                getAnchorInfo(true);

        }
    }

    /**
     * Screen mode uses a single column. Otherwise it uses two columns in which position 0 spans
     * both columns and every other position takes one; for example, with span count 2,
     * getSpanSize(0) returns 2 and getSpanSize(1) returns 1. No decoration is added here.
     */
    private void getRecycleViewTypeByChangeScreen() {
        if (headTYpe.equals(mActivity.getString(R.string.recommendation))) {
            if (isScreen) {
                isOneOrTwo(1);
            } else {
        layoutManager=new     RecyclerViewNoBugGridLayoutManager(getContext(), 2) {
            };
               layoutManager .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            // 头部占满整行
                            return layoutManager.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the EventBus subscription made in initView(inflater, container) and stops and
     * releases the location client if one was started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Starts the refresh animation, whose listener resets paging and loads the first page.
     */
    @Override
    public void onLazyLoadData() {
        refreshLayout.autoRefresh();
    }

    /**
     * Registers for events, captures the context and reads the descriptor and tab name before the
     * private initView, which depends on dataBean and headTYpe.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_follow, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataBean = (AnchorHotRankTopEntity.DataBean) arguments.getSerializable(EXTRA_TYPE);
            headTYpe = dataBean.getName();
        }
        initView();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The location reached the server (SocketResonse sets ISLOCATION before posting), so the near
     * tab requests the page it was waiting for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.PutUserLocationResp event) {
        if (headTYpe.equals(mActivity.getString(R.string.near)) && ChatApplication.ISLOCATION) {
            // anchorPage == 1 is passed as isRefresh, so a first-page load replaces the list and a
            // later page is appended.
            getAnchorInfo(anchorPage == 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttentionEvent event) {
        // Reloads the follow tab from page 1 as a refresh, so the list reflects the new attention
        // state.
        if (headTYpe.equals(mActivity.getString(R.string.follow))) {
            anchorPage = 1;
            hasNext = true;
            getAnchorInfo(true);
        }
    }

    @Override
    public void initEvent() {

    }
    private static final int ISREQUESTING = 0;  //不能请求下一页
    private static final int REQUESTEND = 1;    //可以请求下一页
    private static final int NOMORE = 2;        //没有下一页了
    private boolean hasNext = true;
    boolean isCanLoadMore = true;
    /**
     * Starts at -1, which matches none of the states above, so automatic load-more stays off until
     * an OK response sets REQUESTEND.
     */
    private int requestStatus = -1;
    /**
     * Star filter values sent as the "star" parameter for type 5 tabs, chosen from the descriptor
     * values "3", "4" and "5".
     */
    private  static final String THREE="THREE";
    private  static final String FOUR="FOUR";
    private  static final String FIVE="FIVE";
}

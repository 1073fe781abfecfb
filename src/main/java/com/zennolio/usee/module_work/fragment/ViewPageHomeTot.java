/*
 * Builds one page of a home pager from a tab descriptor (dataBean). Type 3 shows an embedded web
 * page whose URL carries the session token; every other type shows a pull-to-refresh grid of
 * anchors whose column count and spacing depend on the type and on whether the user is an anchor,
 * optionally topped by an auto-scrolling banner header. Refresh, load-more and near-bottom
 * scrolling all go through getAnchorInfo, which appends de-duplicated results to listAnchorData
 * (shared with the adapter) and falls back to empty panels plus a recommendation list. The nearby
 * type (2) first needs location permission and a location upload, and the socket reply to that
 * upload, delivered on EventBus, triggers the real fetch. The object registers with EventBus in
 * its constructor and stays registered until an UnregisterEvent arrives; other events toggle
 * banner cycling, web view lifecycle, follow flags and scroll-to-top.
 */
package com.zennolio.usee.module_work.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.AttentionEvent;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.OpenLccationEvent;
import com.zennolio.usee.module_work.Event.StartCycleEvent;
import com.zennolio.usee.module_work.Event.UnregisterEvent;
import com.zennolio.usee.module_work.Event.WebViewEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.GsonEntity.BannerEntity;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.NearVideoCoverActivity;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity;
import com.zennolio.usee.module_work.adapter.HomeFragmentAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
import com.zennolio.usee.module_work.autoScrollViewPager.AutoScrollPagerAdapter;
import com.zennolio.usee.module_work.autoScrollViewPager.AutoScrollViewPager;
import com.zennolio.usee.module_work.banner.GallerAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.view.ManageWebView;
import com.zennolio.usee.module_work.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Not a View or Fragment itself: it inflates its own layout, wires it up, and hands it to the
 * owner through getRootView.
 */
public class ViewPageHomeTot {
    private final String TAG = "ViewPageHomeTot";
    private View rootView;
    private RecyclerView mRecyclerView;
    private GridLayoutManager layoutManager;
    private HomeFragmentAdapter homeFragmentAdapter;
    private Context context;
    private RequestParam requestParam;
    /**
     * Sent as pageSize on every list request and also passed, with anchorPage, when opening the
     * short video player.
     */
    private final static int anchorPageSize = 20;
    /**
     * 1-based page index: reset to 1 on pull-to-refresh and incremented before each load-more, so
     * the second request sends pageNum 2.
     */
    private int anchorPage = 1;
    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView loading;
    private SimpleDraweeView loadmore;
    private View viewNoData;
    private TextView tv_nodata_tip;
    private RecyclerView rv_recommend;
    private LinearLayout nodataSearch;

    /**
     * The same list instance is given to HomeFragmentAdapter and to ShortVideoPlayActivity, so
     * every add or clear here changes what the adapter shows and must be followed by a notify
     * call.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<>();
    private AutoScrollViewPager ll_view_pager;

    private View headerView;
    private RelativeLayout rl_no_follow;
    private LinearLayout rl_no_location;
    private TextView tv_go_to_open_location;
    private LinearLayout ll_no_people;
    private LinearLayout rl_no_data_recommend;
    private SearchRecommendListAdapter searchRecommendListAdapter;
    public BGABanner banner = null;

    /**
     * Cleared and refilled in place by getBanner rather than replaced, so anything holding this
     * reference sees the new banners; its size drives the indicator dots and the page-to-dot
     * modulo.
     */
    List<BannerEntity.DataBean> bannerList = new ArrayList<BannerEntity.DataBean>();
    /**
     * Sized to the banner count, but ImageViews are only created when there are at least two
     * banners; otherwise the slots stay null.
     */
    private ImageView[] indicatorViews;
    /**
     * Index of the dot currently enabled; starts at 0 to match the dot that initIndicator enables
     * first.
     */
    private int currentItem = 0;
    /**
     * isVideo and resultBean hold the pending call target between the adapter's voice/video tap
     * and startCall, which may run later from a confirm dialog.
     */
    private boolean isVideo;
    private RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean;
    private LocationUtilGaoDe locationUtil;
    private AMapLocationClient mLocationClient;
    /**
     * Set to true only when location permission is not granted; isAnchorInfoNoData reads it to
     * show the open-location panel instead of the no-people panel.
     */
    private boolean isLocationOpen;
    private final LinearLayout ll_webview;
    private final ViewStub viewStub;
    private ManageWebView manageWebView;
    private String url;
    /**
     * Controls both whether a banner header is added and whether pull-to-refresh also refetches
     * banners.
     */
    private boolean needShowBanner = false;
    /**
     * setBanner runs after every successful banner fetch and from startAutoCycle, so this flag
     * keeps the page-change listener from being added more than once.
     */
    private boolean pageListenerAdded = false;
    /**
     * Values sent as the "star" parameter for type 5 pages whose descriptor value is "3", "4" or
     * "5".
     */
    private static final String FOUR = "FOUR";
    private static final String THREE = "THREE";
    private static final String FIVE = "FIVE";

    /**
     * dataBean and isScreen must be assigned before initNativeData runs, because the layout
     * choice, the adapter and the first request all read them. The owner must post an
     * UnregisterEvent to undo the EventBus registration made here.
     */
    public ViewPageHomeTot(boolean needShowBanner, final Context context, LayoutInflater inflater, AnchorHotRankTopEntity.DataBean dataBean, boolean isScreen) {
        this.context = context;
        this.needShowBanner = needShowBanner;
        this.dataBean = dataBean;
        this.isScreen = isScreen;
        // Registered before either branch below, so web pages (type 3) receive events too;
        // handlers that touch native views guard against the null fields that exist in that case.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.viewpager_home_hot, null);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loading = rootView.findViewById(R.id.refresh_loading);
        loadmore = rootView.findViewById(R.id.loadmore_img);
        viewNoData = rootView.findViewById(R.id.rl_no_data);
        tv_nodata_tip = rootView.findViewById(R.id.tv_nodata_tip);
        rv_recommend = rootView.findViewById(R.id.rv_recommend);
        nodataSearch = rootView.findViewById(R.id.nodata_search);
        rl_no_follow = rootView.findViewById(R.id.rl_no_follow);
        rl_no_location = rootView.findViewById(R.id.rl_no_location);
        tv_go_to_open_location = rootView.findViewById(R.id.tv_go_to_open_location);
        ll_no_people = rootView.findViewById(R.id.ll_no_people);
        rl_no_data_recommend = rootView.findViewById(R.id.rl_no_data_recommend);
        viewStub = rootView.findViewById(R.id.viewStub);
        ll_webview = rootView.findViewById(R.id.ll_webview);

        // Type 3 is the only web-backed page; the refresh layout is hidden and none of the native
        // list setup runs, so homeFragmentAdapter stays null.
        if (dataBean.getType() == 3) {
            refreshLayout.setVisibility(View.GONE);
            ll_webview.setVisibility(View.VISIBLE);
            initWebView();
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            ll_webview.setVisibility(View.GONE);
            initNativeData(context, dataBean);
        }
    }

    /**
     * A ViewStub can be inflated only once, so this must run a single time per page.
     */
    private void initWebView() {
        if (viewStub != null) {
            manageWebView = (ManageWebView) viewStub.inflate();
        }

        if (dataBean != null) {
            // Appends the query string directly to the descriptor value: a value ending in "/page"
            // becomes "/page?key=<token>&device=Android&anchorId=<own user id>". The token is not
            // URL-encoded here, unlike in the banner click handler.
            url = dataBean.getValue() + "?key=" + AppStatus.token + "&device=Android&anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        manageWebView.setUrl(url);

        initListener();
    }

    /**
     * The close and back buttons behave the same way: step back through web history while
     * possible, otherwise finish the host activity. The context is cast to MainActivity, so this
     * page must have been created with that activity.
     */
    private void initListener() {
        manageWebView.closePageLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manageWebView.webView.canGoBack()) {
                    manageWebView.webView.goBack();
                } else {
                    ((MainActivity) context).finish();
                }
            }
        });

        manageWebView.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manageWebView.webView.canGoBack()) {
                    manageWebView.webView.goBack();
                } else {
                    ((MainActivity) context).finish();
                }
            }
        });
    }

    /**
     * Order matters: the main list's layout manager is attached first, then the adapter is created
     * and attached, then the banner header is added (it needs the adapter), and finally the first
     * page is requested.
     */
    private void initNativeData(Context context, AnchorHotRankTopEntity.DataBean dataBean) {
        // getRecycleViewType must come first: it attaches the current layoutManager field to
        // mRecyclerView before setRecycleViewType overwrites that field with the recommend list's
        // manager. The scroll listener reads the manager from the RecyclerView, not from the
        // field.
        getRecycleViewType();
        setRecycleViewType();

        // Opens this app's system details screen from the package: URI, where the user can grant
        // the location permission that the nearby page needs.
        tv_go_to_open_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                mIntent.setData(uri);
                context.startActivity(mIntent);

            }
        });

        // A refresh resets paging and requests with isRefresh true, so the old list is cleared
        // only once the new response succeeds; banners are refetched only when a banner header
        // exists.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            anchorPage = 1;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
            if (needShowBanner) {
                getBanner();
            }
        });

        // Increments before requesting, so from page 1 the next request asks for page 2; isRefresh
        // false makes the results append.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });

        homeFragmentAdapter = new HomeFragmentAdapter(listAnchorData, context, dataBean, isScreen);
        // Navigation depends on the page type. Types 1, 4 and 5 open the video player at the
        // tapped position with the whole list and paging state for viewers, and the profile for
        // anchors. Type 0 always opens the profile by anchorId. Type 2 opens the profile by userId
        // for anchors and the nearby video cover for others.
        homeFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = listAnchorData.get(position);
                long id = resultBean.getAnchorId();
                Log.e("position", "viewpagehomehot:" + position);
                if (dataBean.getType() == 1 || dataBean.getType() == 4||dataBean.getType()==5) {
                    if (!AppStatus.ownUserInfo.isAnchor()) {
                        ShortVideoPlayActivity.startActivity(context, position, anchorPage, anchorPageSize, listAnchorData,true);
                    } else {
                        UserPersonalInfoActivity.startActivity(context, id);
                    }
                } else if (dataBean.getType() == 0) {
                    UserPersonalInfoActivity.startActivity(context, id);
                } else if (dataBean.getType() == 2) {
                        if (AppStatus.ownUserInfo.isAnchor()) {
                            UserPersonalInfoActivity.startActivity(context, resultBean.getUserId());
                        } else {
                            NearVideoCoverActivity.starActivity(context,resultBean);
                        }

                }
            }
        });
        // Installs the voice/video listener before the adapter is attached to the list.
        startVoiceOrVideoCall();
        mRecyclerView.setAdapter(homeFragmentAdapter);
        // Auto-loads when the last visible position is within 6 of the adapter count. With 21
        // adapter items (20 anchors plus a header), reaching position 15 triggers it.
        // getAnchorInfo(false) clears isCanLoadMore until the response returns, so further scroll
        // callbacks in that window do nothing.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
//  通过LayoutManager找到当前显示的最后的item的position
                int lastPosition = layoutManager.findLastVisibleItemPosition();
// 当前RecyclerView中item的总数
                int recyclerViewCount = layoutManager.getItemCount();

                // With no attached children, for example an empty list, this is null and the
                // method returns, so an empty list never auto-loads.
                View lastView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                if (lastView == null) {
                    return;// 处理空指针异常
                }

                int lastViewBottom = lastView.getBottom();
                int lastVisibleBottom = recyclerView.getBottom();
                if (lastPosition >= recyclerViewCount - 6) {
                    DebugLog.e("zkzszd", "zkzszd----自动加载更多");
                    if (isCanLoadMore) {
                        DebugLog.e("zkzszd", "zkzszd 自动加载更多");
                        anchorPage++;
                        getAnchorInfo(false);
                    }
                }
            }
        });

        if (needShowBanner) {
            initHotHeadView();
        }

        getAnchorInfo(true);
    }

    /**
     * Only installs the adapter's voice/video listener; no call starts here. Each tap records the
     * target and the call kind, then runs the network and VIP checks.
     */
    private void startVoiceOrVideoCall() {
        homeFragmentAdapter.setOnVoiceOrVideoListener(new HomeFragmentAdapter.OnVoiceOrVideoListener() {
            @Override
            public void onVoiceCall(RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean) {
                ViewPageHomeTot.this.resultBean = resultBean;
                isVideo = false;
                netWorkUnavilable();
            }

            @Override
            public void onVideoCall(RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean) {
                ViewPageHomeTot.this.resultBean = resultBean;
                isVideo = true;
                netWorkUnavilable();
            }
        });
    }

    /**
     * If isCallNeedVip is true, the VIP dialog is shown and nothing else happens. Otherwise: with
     * neither mobile nor wifi, an unavailable message is shown; on mobile without wifi, a confirm
     * dialog must be accepted first; with wifi, the call starts at once. When both flags are true,
     * wifi wins.
     */
    private void netWorkUnavilable() {
        if (!GotoWebViewUtil.isCallNeedVip()) {
            NetWorkUtil.NetWorkDetail mNetWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(context);
            Log.i(TAG, "网络类型__" + mNetWorkDetail);
            String chat = context.getString(R.string.video_network_unavailable);
            boolean mobile = mNetWorkDetail.isMobile();
            boolean wifi = mNetWorkDetail.isWifi();
            if (!mobile && !wifi) {
                new SimpleConfirmDialog.Builder(context)
                        .setTileVisible(View.GONE)
                        .setContent(chat)
                        .show();
            } else if (!wifi) {
                showNotWifiConfirm();
            } else {
                startCall();
            }
        } else {
            GotoWebViewUtil.goToVipDialog(context, R.string.chose_chat_no_vip);
        }
    }

    /**
     * Only the confirm button continues to startCall; dismissing the dialog leaves the pending
     * target unused.
     */
    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(context)
                .setTileVisible(View.GONE)
                .setContent(context.getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                }).show();
    }

    /**
     * Sends nothing when no target was recorded or when the target is the user's own id. Voice and
     * video send the same request, except that the last argument is false for video and true for
     * voice.
     */
    private void startCall() {
        if (isVideo) {
            if (resultBean != null) {
                if (resultBean.getAnchorId() == AppStatus.ownUserInfo.getUserId()) {

                } else {
                    ChatApplication.getInstance().sendVideoRequest(resultBean.getAnchorId(), 6, false);
                }
            }
        } else {
            if (resultBean != null) {
                if (resultBean.getAnchorId() == AppStatus.ownUserInfo.getUserId()) {

                } else {
                    ChatApplication.getInstance().sendVideoRequest(resultBean.getAnchorId(), 6, true);
                }
            }
        }
    }

    /**
     * Tab descriptor assigned in the constructor; its type selects the layout, endpoint, click
     * target and empty panel, and its value supplies the web URL or the star filter.
     */
    AnchorHotRankTopEntity.DataBean dataBean;
    private boolean isScreen;

    /**
     * Picks the main list's grid. Types 1/4/5: 3 columns for anchors; for viewers, 1 column when
     * dataBean.isScreen() is true and 2 otherwise. Type 0: 2 columns. Type 2: 3 columns for
     * anchors and 1 for others. This reads dataBean.isScreen(), not the isScreen field that goes
     * to the adapter.
     */
    private void getRecycleViewType() {
        DebugLog.e("zkzszd", "zkzszd getRecycleViewType");
        if (dataBean.getType() == 1 || dataBean.getType() == 4||dataBean.getType()==5) {
            if (AppStatus.ownUserInfo.isAnchor()) {
                setLayoutManagerThree();
            } else {
                if (dataBean.isScreen()) {
                    isOneOrTwo(1);
                    // Removes child attach listeners only; existing item decorations stay.
                    // Decorations are added just once per page because this runs only from the
                    // constructor.
                    mRecyclerView.clearOnChildAttachStateChangeListeners();
                    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                            int position = layoutParams.getViewAdapterPosition();
                            // Single column: each item gets a 5dp gap above and no side inset.
                            outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                        }
                    });
                } else {
                    isOneOrTwo(2);
                    mRecyclerView.clearOnChildAttachStateChangeListeners();
                    if (dataBean.getType() == 1) {
                        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                                int position = layoutParams.getViewAdapterPosition();
                                // Assumes a header at position 0, which gets no offset. After it,
                                // odd positions get only the 5dp top gap and even positions also
                                // get marginLeft on the left: the first anchor at 1 is flush, the
                                // second at 2 is inset 3dp.
                                int column1 = position % 2;

                                if (position > 0) {
                                    if (column1 == 1) {
                                        outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                                    } else if (column1 == 0) {
                                        outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5f), 0, 0);
                                    }
                                }
                            }
                        });
                    } else {
                        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                                int position = layoutParams.getViewAdapterPosition();
                                // No header offset here: even positions (0, 2, ...) get only the
                                // 5dp top gap, and odd positions (1, 3, ...) also get a 3dp left
                                // inset that forms the gutter between columns.
                                int column = position % 2;
                                if (column == 0) {//左边列
                                    outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                                } else if (column == 1) {
                                    outRect.set(Utility.dip2px(context, (marginLeft)), Utility.dip2px(context, 5f), 0, 0);
                                }
                            }

                        });
                    }
                }
            }

        } else if (dataBean.getType() == 0) {
            isOneOrTwo(2);
            mRecyclerView.clearOnChildAttachStateChangeListeners();
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int position = layoutParams.getViewAdapterPosition();
                    int column = position % 2;
                    if (column == 0) {//左边列
                        outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
                    } else if (column == 1) {
                        outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5f), 0, 0);
                    }
                }

            });
        } else if (dataBean.getType() == 2) {
            if (AppStatus.ownUserInfo.isAnchor()) {
                setLayoutManagerThree();

            } else {
                // The non-anchor nearby list is a single column with no item decoration added.
                layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 1);
                layoutManager.setSpanCount(1);
                layoutManager.setOrientation(OrientationHelper.VERTICAL);
            }

        }
        // Attaches whichever manager isOneOrTwo or the type 2 branch last stored in the field.
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Three columns with a uniform 5dp top gap and no side insets.
     */
    private void setLayoutManagerThree() {
        isOneOrTwo(3);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewAdapterPosition();
                outRect.set(0, Utility.dip2px(context, 5f), 0, 0);
            }
        });
    }

    /**
     * Gap in dp to the left of right-hand column items. Field initializers run before the
     * constructor body, so it is already 3 when the decorations above read it.
     */
    private int marginLeft = 3;

    /**
     * The recommendation grid always has two columns. The left item gets 5dp on the left and top,
     * and the right item gets 3dp on the left and 5dp on the top and right, giving 5dp outer edges
     * and a 3dp gutter.
     */
    private void setRecycleViewType() {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewAdapterPosition();
                int column = position % 2;
                if (column == 0) {//左边列
                    outRect.set(Utility.dip2px(context, 5f), Utility.dip2px(context, 5f), 0, 0);
                } else if (column == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5f), Utility.dip2px(context, 5f), 0);
                }
            }
        });
        rv_recommend.setLayoutManager(layoutManager);
    }

    /**
     * Stores a new vertical grid manager with the given span count (1, 2 or 3) in the field
     * without attaching it; the caller attaches it later.
     */
    private void isOneOrTwo(int column) {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(context, column);
        layoutManager.setSpanCount(column);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
    }

    /**
     * Must run after homeFragmentAdapter exists, because the header is registered on the adapter;
     * the header then shifts every adapter position by one.
     */
    private void initHotHeadView() {
        headerView = View.inflate(context, R.layout.banner_view, null);
        ll_view_pager = headerView.findViewById(R.id.ll_view_pager);
        homeFragmentAdapter.addHeaderView(headerView);
        DebugLog.e(TAG, "initheadview");
        getBanner();
    }

    /**
     * Only a non-empty list replaces the banners; an empty or null list keeps the previous ones,
     * and a non-OK code shows the server message. Exceptions thrown while rebuilding are caught
     * and logged.
     */
    private void getBanner() {
        requestParam = new RequestParam(HttpAPI.getBanner());
        HttpSender.enqueueGet(requestParam, new JsonCallback<BannerEntity>() {
            @Override
            public void onSuccess(BannerEntity homeBannerEntity) {
                DebugLog.e(TAG, "getbanner");
                if (homeBannerEntity.getCode() == Code.OK) {

                    List<BannerEntity.DataBean> data = homeBannerEntity.getData();
                    if (data != null) {
                        if (data.size() > 0) {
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
                    }
                } else {
                    ToastUtil.showToast(homeBannerEntity.getMsg());
                }
            }
        });
    }

    /**
     * headerView must already be inflated by initHotHeadView; the pager is looked up again when
     * the field is null.
     */
    private void setBanner() {
        if (ll_view_pager==null){
            ll_view_pager = headerView.findViewById(R.id.ll_view_pager);
        }
        LinearLayout.LayoutParams layoutParamsViewpager = (LinearLayout.LayoutParams) ll_view_pager.getLayoutParams();
        // Posted so the width is read after layout, and the height is then set to width*114/365
        // with integer division: a width of 1080 gives 123120/365 = 337.
        ll_view_pager.post(new Runnable() {
            @Override
            public void run() {
                layoutParamsViewpager.width = ll_view_pager.getWidth();
                layoutParamsViewpager.height= layoutParamsViewpager.width*114/365;
                ll_view_pager.setLayoutParams(layoutParamsViewpager);
                Log.e("ViewPagerWidth","" + layoutParamsViewpager.width);
            }
        });
        AutoScrollPagerAdapter autoScrollPagerAdapter = new AutoScrollPagerAdapter(context, bannerList);
        ll_view_pager.setAdapter(autoScrollPagerAdapter);
        // 5秒间隔、不循环、触摸时不停止滚动，设置完后开始自动滚动
        ll_view_pager.setInterval(5000L);
        ll_view_pager.setCycle(false);
        ll_view_pager.setDirection(1);
        ll_view_pager.setStopScrollWhenTouch(false);
        ll_view_pager.setBorderAnimation(false);
        // Starting at a multiple of the banner count makes page index modulo size 0, matching the
        // first enabled dot: with 4 banners it starts at 400.
        ll_view_pager.setCurrentItem(100 * bannerList.size() );

        ll_view_pager.startAutoScroll();
        // Rebuilt on every call, so the dot count follows the latest banner list.
        initIndicator(bannerList.size());

        // The listener is added once and reads bannerList.size() at event time, so it stays
        // correct after the list is refilled.
        if (ll_view_pager != null && !pageListenerAdded) {
            pageListenerAdded = true;
            ll_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        // Maps the pager index back to a dot: page 403 with 4 banners selects dot
                        // 3. An empty list would divide by zero, and the catch absorbs that.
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
    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    private void setCurDot(int selectItems, int rawSize) {
        // Does nothing if the dot is already selected or the index is out of range; otherwise it
        // disables the previous dot and enables the new one. Exceptions are printed and ignored.
        try {
            if (currentItem == selectItems || selectItems < 0 || selectItems >= rawSize) {
                return;
            }
            if (currentItem >= 0 && currentItem < rawSize) {
                indicatorViews[currentItem].setEnabled(false);
            }
            currentItem = selectItems;
            indicatorViews[currentItem].setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes old dots first. Margins passed to setMargins are pixels, not dp. Selection is
     * expressed with setEnabled, and the first dot starts enabled.
     */
    private void initIndicator(int length) {
        LinearLayout indicator = headerView.findViewById(R.id.indicator);
        indicator.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        indicatorViews = new ImageView[length];
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.bga_banner_room_point_hollow);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
     * Gallery adapter over bannerList. Each item inflates an image, sizes it at width*114/365
     * after layout, loads the banner image, and opens the banner link in WebViewActivity when
     * tapped.
     */
    private class BannerAdapter extends GallerAdapter {

        @Override
        public int getGallerSize() {
            return bannerList.size();
        }

        @Override
        public View getItemView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            RoundImageView image_banner = view.findViewById(R.id.image_banner);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image_banner.getLayoutParams();
            image_banner.post(new Runnable() {
                @Override
                public void run() {
                    layoutParams.width = image_banner.getWidth();
                    layoutParams.height = (layoutParams.width * 114) / 365;
                    image_banner.setLayoutParams(layoutParams);
                    Log.e("width", "" + layoutParams.width);
                }
            });

            BannerEntity.DataBean dataBean = bannerList.get(position);
            FrescoUtil.loadUrl(dataBean.getImage(), image_banner);
            image_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners with an empty link ignore taps.
                    if (!TextUtils.isEmpty(dataBean.getLink())) {
                        // For the banner whose name equals this literal, the link gets the token,
                        // user id, nickname, avatar and invite code appended, each passed through
                        // Uri.encode so spaces or '&' in a nickname cannot split the query. The
                        // shared url field is overwritten.
                        if ("分成推广".equals(dataBean.getName())) {
                            url = dataBean.getLink() + "?key=" + Uri.encode(AppStatus.token) + "&device=Android&anchorId=" + AppStatus.ownUserInfo.getUserId() + "&nickName=" + Uri.encode(AppStatus.ownUserInfo.getNickName()) + "&icon=" + Uri.encode(AppStatus.ownUserInfo.getHeadImage()) + "&inviteCode=" + Uri.encode(AppStatus.ownUserInfo.getInviteCode());
                        } else {
                            url = dataBean.getLink();
                        }

                        WebViewActivity.startActivity(context, url, false);
                    }
                }
            });

            return view;
        }
    }

    /**
     * The owner attaches this inflated layout wherever the page is shown.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 显示无数据界面
     */
    private void isAnchorInfoNoData() {
        // Shows the empty state for the current type. Types 1/4/5 show viewNoData with the
        // no-anchor text, only when it is not already visible. Type 0 shows the search-empty and
        // no-follow panels and reloads recommendations on every call while empty. Type 2, guarded
        // by viewNoData being gone, shows either the open-location or the no-people panel plus
        // recommendations.
        if (dataBean.getType() == 1 || dataBean.getType() == 4||dataBean.getType()==5) {

            if (listAnchorData.size() == 0 && viewNoData.getVisibility() == View.GONE) {
                viewNoData.setVisibility(View.VISIBLE);
                tv_nodata_tip.setText(ApplicationUtils.getString(R.string.no_anchor));
                rl_no_follow.setVisibility(View.VISIBLE);
                rl_no_location.setVisibility(View.GONE);
                ll_no_people.setVisibility(View.GONE);
            }
        } else if (dataBean.getType() == 0) {
            if (listAnchorData.size() == 0) {
                nodataSearch.setVisibility(View.VISIBLE);
                rl_no_follow.setVisibility(View.VISIBLE);
                rl_no_location.setVisibility(View.GONE);
                ll_no_people.setVisibility(View.GONE);
                rv_recommend.setBackgroundColor(context.getResources().getColor(R.color.color_FFFFFF));
                showRecommendList();
            }
        } else if (dataBean.getType() == 2) {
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
     * On an OK response with items, shows the list, creating the adapter once and then swapping
     * data. The click listener is re-set each time so it indexes the latest data. Empty data, a
     * non-OK code and failure all show the no-recommendation panel instead.
     */
    private void showRecommendList() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity recommendEntity) {
                if (recommendEntity.getCode() == Code.OK) {
                    List<RecommendEntity.DataBean> data = recommendEntity.getData();
                    if (data != null && data.size() > 0) {
                        rv_recommend.setVisibility(View.VISIBLE);
                        rl_no_data_recommend.setVisibility(View.GONE);

                        if (searchRecommendListAdapter == null) {
                            searchRecommendListAdapter = new SearchRecommendListAdapter(context, data);
                            rv_recommend.setAdapter(searchRecommendListAdapter);
                        } else {
                            searchRecommendListAdapter.setNewData(data);
                        }
                        searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                int anchorId = data.get(position).getAnchorId();
                                UserPersonalInfoActivity.startActivity(context, anchorId);
                            }
                        });
                    } else {
                        rv_recommend.setVisibility(View.GONE);
                        rl_no_data_recommend.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(recommendEntity.getMsg());
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                rv_recommend.setVisibility(View.GONE);
                rl_no_data_recommend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Gate for the scroll-triggered load-more: cleared when a load-more starts, and set back to
     * true by both the success and failure callbacks.
     */
    boolean isCanLoadMore = true;

    /**
     * Chooses the endpoint by type and sends pageNum/pageSize; results append, or replace on
     * refresh. Type 2 has two early exits. Without permission it marks location off, shows the
     * open-location panel, stops both indicators and posts OpenLccationEvent. With permission but
     * no uploaded location yet, it starts getLocation, and the later upload reply calls this again
     * with isRefresh true.
     */
    public void getAnchorInfo(boolean isRefresh) {
        if (!isRefresh) {
            isCanLoadMore = false;
        }

        // Default endpoint, so any type not matched below still requests the hot ranking.
        requestParam = new RequestParam(HttpAPI.getRoomHotRankHot());

        if (dataBean.getType() == 1) {
            requestParam = new RequestParam(HttpAPI.getRoomHotRankHot());
        } else if (dataBean.getType() == 0) {
            requestParam = new RequestParam(HttpAPI.getRoomFollowRank());
        } else if (dataBean.getType() == 4) {
            requestParam = new RequestParam(HttpAPI.getAnchorHotRankNewAnchor());
        } else if(dataBean.getType()==5) {
            requestParam = new RequestParam(HttpAPI.getRoomHotRankHot());
            String value = dataBean.getValue();
            // Values other than "3", "4" or "5" send the hot ranking without a star filter.
            if ("3".equals(value)) {
                requestParam.put("star",THREE);
            } else if("4".equals(value)){
                requestParam.put("star", FOUR);
            }else if("5".equals(value)){
                requestParam.put("star", FIVE);
            }
        } else if (dataBean.getType() == 2) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ChatApplication.ISLOCATION = false;
                    isLocationOpen = true;
                    isAnchorInfoNoData();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    EventBus.getDefault().post(new OpenLccationEvent());
                    return;
                } else {
                    if (!ChatApplication.ISLOCATION) {
                        getLocation();
                        return;
                    } else {
                        requestParam = new RequestParam(HttpAPI.getUserLocationNearby());
                        DebugLog.e(TAG, "isLocation");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Added after the branches, so paging applies to whichever endpoint was chosen.
        requestParam.put("pageNum", anchorPage);
        requestParam.put("pageSize", anchorPageSize);

        HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                DebugLog.e(TAG, "获取列表失败");
                homeFragmentAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isAnchorInfoNoData();
                isCanLoadMore = true;
            }

            @Override
            public void onSuccess(RoomHotRankEntity homeHotAnchorListEntity) {
                if (homeHotAnchorListEntity.getCode() == Code.OK) {
                    // The clear happens only on success, so a failed refresh leaves the old items
                    // on screen.
                    if (isRefresh) {
                        listAnchorData.clear();
                        homeFragmentAdapter.notifyDataSetChanged();
                    }

                    // This local dataBean shadows the tab descriptor field, hence the explicit
                    // ViewPageHomeTot.this.dataBean below.
                    RoomHotRankEntity.DataBean.PageBean dataBean = homeHotAnchorListEntity.getData().getPage();
                    if (dataBean != null) {

                        List<RoomHotRankEntity.DataBean.PageBean.ResultBean> records = dataBean.getResult();
                        if (records != null && records.size() > 0) {


                            // Once records arrive, hides whichever empty panel the type uses;
                            // types 0 and 2 also reload recommendations at that moment.
                            if (ViewPageHomeTot.this.dataBean.getType() == 1 || ViewPageHomeTot.this.dataBean.getType() == 4||ViewPageHomeTot.this.dataBean.getType()==5) {
                                if (viewNoData.getVisibility() == View.VISIBLE) {
                                    viewNoData.setVisibility(View.GONE);
                                }
                            } else if (ViewPageHomeTot.this.dataBean.getType() == 0) {
                                if (nodataSearch.getVisibility() == View.VISIBLE) {
                                    nodataSearch.setVisibility(View.GONE);
                                    rl_no_follow.setVisibility(View.GONE);
                                    showRecommendList();//获取推荐列表
                                }
                            } else if (ViewPageHomeTot.this.dataBean.getType() == 2) {
                                if (nodataSearch.getVisibility() == View.VISIBLE) {
                                    nodataSearch.setVisibility(View.GONE);
                                    rl_no_location.setVisibility(View.GONE);
                                    showRecommendList();
                                }
                            }

                            // Skips records already in the list, for example an anchor that moved
                            // from page 1 to page 2 between requests. Type 2 compares the incoming
                            // userId against stored anchorIds, while the other types compare
                            // anchorId to anchorId.
                            for (int i = 0; i < records.size(); i++) {
                                RoomHotRankEntity.DataBean.PageBean.ResultBean data = records.get(i);
                                boolean needAdd = true; // 防止刷新界面出现多个相同item
                                for (int k = 0; k < listAnchorData.size(); k++) {
                                    if (ViewPageHomeTot.this.dataBean.getType() == 2) {
                                        if (data.getUserId() == listAnchorData.get(k).getAnchorId()) {
                                            needAdd = false;
                                            break;
                                        }
                                    } else {
                                        if (data.getAnchorId() == listAnchorData.get(k).getAnchorId()) {
                                            needAdd = false;
                                            break;
                                        }
                                    }

                                }
                                if (needAdd) {
                                    listAnchorData.add(data);
                                    // The adapter position includes the header: with one header,
                                    // the 21st anchor is inserted at 1 + 21 - 1 = 21.
                                    homeFragmentAdapter.notifyItemInserted(homeFragmentAdapter.getHeaderLayoutCount() + listAnchorData.size() - 1); // 加上头部数量
                                }

                            }

                            // Acts only if the list is still empty, for example when every record
                            // was a duplicate.
                            isAnchorInfoNoData();
                        } else {
                            // An empty page on refresh drops stale items.
                            if (isRefresh && (listAnchorData.size() > 0)) {
                                listAnchorData.clear();
                            }
                            isAnchorInfoNoData();
                        }

                        // On a load-more, the toast appears when the list length equals the number
                        // of records in this response, including the case of zero records with an
                        // empty list.
                        if (records != null && listAnchorData.size() == records.size() && !isRefresh)
                            ToastUtil.showToast(R.string.refresh_nomoredata);

                        // Only the indicator matching the request kind is finished here; the other
                        // branches finish both.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else
                            refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    homeFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData();
                }
                // Runs after every response that reaches onSuccess, whatever its code, so
                // auto-load is re-enabled.
                isCanLoadMore = true;
            }
        });
    }

    /**
     * The previous client is stopped and destroyed before a new one is created, so only one client
     * feeds mLocationListener at a time.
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
        mLocationClient.setLocationOption(locationUtil.getmLocationOption());
        // 启动定位
        mLocationClient.startLocation();

    }

    /**
     * Field initializer, so the listener exists before the constructor body runs. On code 0 it
     * uploads the position through ChatApplication and stores the coordinates, and the server's
     * reply arrives later as PutUserLocationResp. Any other code only stops the refresh
     * indicators, and code 12 also shows the no_location_permession toast.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            locationUtil.setAmapLocation(amapLocation);
            int errorCode = locationUtil.onSuccess();
            if (errorCode == 0) {
                String city = amapLocation.getCity();
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                String country = amapLocation.getCountry();
                String province = amapLocation.getProvince();
                // 发送位置请求给服务器
                ChatApplication.getInstance().putUserLocationReq(latitude, longitude, city, province, country);
                AppStatus.ownUserInfo.setLatitude(latitude);
                AppStatus.ownUserInfo.setLongitude(longitude);

            } else {

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                if (errorCode == 12) {
                    Toast.makeText(context, ApplicationUtils.getString(R.string.no_location_permession), Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * Resumes scrolling if the pager exists; otherwise, only for type 1 pages, builds the banner
     * from whatever bannerList holds.
     */
    public void startAutoCycle() {
        if (ll_view_pager != null) {
            ll_view_pager.startAutoScroll();
        } else {
            DebugLog.e(TAG, "resume");
            if (dataBean.getType() == 1) {
                setBanner();
            }
        }
    }

    public void stopAutoCycle() {
        if (ll_view_pager != null) {
            ll_view_pager.stopAutoScroll();
        }
    }

    /**
     * Sizes the banner to the screen width minus 10dp at a 750:320 ratio. On a 1080px screen where
     * dip2px gives 30px, the width is 1050 and the height is round(1050/2.34375) = 448.
     */
    public class BGABannerAdapter implements BGABanner.Adapter<View, String> {
        private Context context;
        float scale = 750f / 320f;
        int screenWidth;

        public BGABannerAdapter(Context con) {
            context = con;
            screenWidth = getScreenWidth();
        }

        /**
         * Reads the display size through WindowManager and caches the width in the field as well
         * as returning it.
         */
        private int getScreenWidth() {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
            return screenWidth;
        }

        @Override
        public void fillBannerItem(BGABanner banner, View itemView, String model, int position) {
            int itemWidth = screenWidth - Utility.dip2px(context, 10f);
            int height = Math.round(itemWidth / scale);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = height;
            banner.setLayoutParams(layoutParams);
            FrescoUtil.loadUrl(model, (SimpleDraweeView) itemView.findViewById(R.id.iv_context));
        }

    }

    /**
     * Updates the follow flag on every entry with this anchorId. Only the data changes; there is
     * no notify call here, so rows reflect the flag when they are next bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttentionEvent event) {
        int anchorId = event.getAnchorId();
        if (listAnchorData != null && listAnchorData.size() > 0) {
            for (int i = 0; i < listAnchorData.size(); i++) {
                if (anchorId == listAnchorData.get(i).getAnchorId()) {
                    listAnchorData.get(i).setFollow(event.isAttention());
                }
            }
        }
    }

    /**
     * Lets the owner pause or resume banner scrolling, for example when the page is hidden or
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartCycleEvent event) {
        if (event.isAutoCycle()) {
            startAutoCycle();
        } else {
            stopAutoCycle();
        }
    }

    /**
     * State 0 resumes, 1 pauses and 2 destroys the web view; other values are ignored, as are
     * native pages whose manageWebView is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewEvent event) {
        int state = event.getState();
        if (state == 0) {
            if (manageWebView != null) {
                manageWebView.onResume();
            }
        } else if (state == 1) {
            if (manageWebView != null) {
                manageWebView.onPause();
            }
        } else if (state == 2) {
            if (manageWebView != null) {
                manageWebView.onDestroy();
            }
        }
    }


    /**
     * After this, none of the handlers here run, including the location reply that drives the
     * nearby fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnregisterEvent event) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every registered native page receives this reply, not only the nearby one, so a successful
     * upload refreshes each of them. Web pages return early because their adapter is null. A
     * failed upload marks location as not uploaded and shows the empty state. A successful one
     * marks it uploaded, so the refresh now reaches the nearby endpoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.PutUserLocationResp event) {
        if (homeFragmentAdapter == null) {
            return;
        }
        OTOMsgProto.PlainMsg mErr = event.getErr();
        if (mErr != null && mErr.getCode() != 0) {
            // 位置信息上传socket失败
            ChatApplication.ISLOCATION = false;
            refreshLayout.finishRefresh();
            isAnchorInfoNoData();
            DebugLog.e("ViewPageHomeTot", "位置信息上传socket失败");
        } else {
            ChatApplication.ISLOCATION = true;
            DebugLog.e("ViewPageHomeTot", "位置信息上传socket成功");
            getAnchorInfo(true);
        }
    }

    /**
     * Smooth-scrolls the main list back to position 0, which is the banner header when one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}

/*
 * Shows a paged list of nearby people that can only be filled once the device location is known,
 * and falls back to a recommendation list when nothing can be shown. A refresh or load-more calls
 * getAnchorInfo, which checks location permission and, if ChatApplication.ISLOCATION is false,
 * starts an AMap location fix instead; otherwise it requests the nearby page using anchorPage and
 * anchorPageSize. A successful fix is handed to ChatApplication, and a PutUserLocationResp event
 * without an error sets ISLOCATION and calls getAnchorInfo again. anchorPage, hasNext and
 * requestStatus are shared by the refresh listeners, the scroll listener and the response
 * callbacks, and they decide when the next page may be requested. Layout and page size depend on
 * whether the own user is an anchor.
 */
package com.zennolio.usee.module_work.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.OpenLccationEvent;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.NearVideoCoverActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.HomeNearFragmentAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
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
 * onLazyLoadData uses refreshLayout, so it needs initView(inflater, container) to have run first.
 */
public class HomeNearFragment extends LazyLoadFragment {

    private final String TAG = "HomeNearFragment";

    /**
     * Values of requestStatus; the scroll listener only starts a load while it equals REQUESTEND.
     */
    private static final int ISREQUESTING = 0;
    private static final int REQUESTEND = 1;
    private static final int NOMORE = 2;

    private Context context;
    private View rootView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView loading;
    private SimpleDraweeView loadmore;
    private View viewNoData;
    private GridLayoutManager layoutManager;
    private RecyclerView rv_recommend;

    private RequestParam requestParam;
    /**
     * 20 for the one-column list; getRecycleViewType raises it to 60 for anchors, who get the
     * three-column grid.
     */
    private int anchorPageSize = 20;
    private AMapLocationClient mLocationClient;
    private LocationUtilGaoDe locationUtil;
    public BGABanner banner = null;
    /**
     * 1-based page number sent as pageNum; it is incremented before a load-more and decremented
     * again when that load fails.
     */
    private int anchorPage = 1;
    private SearchRecommendListAdapter searchRecommendListAdapter;
    /**
     * Item index that the last visible position must reach before the scroll listener loads the
     * next page.
     */
    private int count;
    private HomeNearFragmentAdapter homeNearFragmentAdapter;
    /**
     * Backing list of the main adapter; a successful refresh clears it and each page appends to
     * it.
     */
    private ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> listAnchorData = new ArrayList<>();
    private LinearLayout nodataSearch;
    private LinearLayout rl_no_location;
    /**
     * Set true when location permission is missing and false again five seconds after a location
     * fix; isAnchorInfoNoData uses it to choose the location panel over the no-people panel.
     */
    private boolean isLocationOpen;
    private TextView tv_go_to_open_location;
    private LinearLayout ll_no_people;
    /**
     * Left offset in dp for the second column of the recommendation grid.
     */
    private int marginLeft = 3;
    private LinearLayout rl_no_data_recommend;
    /**
     * Starts at -1, which matches none of the constants, so scroll loading stays off until the
     * first code 200 response sets REQUESTEND.
     */
    private int requestStatus = -1;
    /**
     * Cleared when a page reports no next page; a refresh sets it back to true, and getAnchorInfo
     * sends nothing while it is false.
     */
    private boolean hasNext = true;


    public static HomeNearFragment newInstance() {
        return new HomeNearFragment();
    }

    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loading = rootView.findViewById(R.id.refresh_loading);
        loadmore = rootView.findViewById(R.id.loadmore_img);
        viewNoData = rootView.findViewById(R.id.rl_no_data);
        rv_recommend = rootView.findViewById(R.id.rv_recommend);
        nodataSearch = rootView.findViewById(R.id.nodata_search);
        rl_no_location = rootView.findViewById(R.id.rl_no_location);
        tv_go_to_open_location = rootView.findViewById(R.id.tv_go_to_open_location);
        ll_no_people = rootView.findViewById(R.id.ll_no_people);
        rl_no_data_recommend = rootView.findViewById(R.id.rl_no_data_recommend);
        // Order matters: getRecycleViewType gives mRecyclerView its manager before
        // setRecycleViewType reuses the layoutManager field for rv_recommend, so afterwards the
        // field refers to the recommendation grid.
        getRecycleViewType();
        setRecycleViewType();
        tv_go_to_open_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system settings page so the user can grant location permission.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        });

        setReFresh();
        homeNearFragmentAdapter = new HomeNearFragmentAdapter(listAnchorData, context);
        homeNearFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = listAnchorData.get(position);
                int anchorId = resultBean.getAnchorId();
                Log.e("position", TAG + position);
                // Anchors open the person's profile by user id; everyone else opens the video
                // cover screen with the whole item.
                if (AppStatus.ownUserInfo.isAnchor()) {
                    UserPersonalInfoActivity.startActivity(context, resultBean.getUserId());
                } else {
                    NearVideoCoverActivity.starActivity(context, resultBean);
                }
            }
        });
        mRecyclerView.setAdapter(homeNearFragmentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads the manager from the view rather than from the layoutManager field, which
                // by now belongs to rv_recommend.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                int mLastChildPosition = totalItemCount - (3 * 2);
                View mLastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                // With no attached children there is nothing to measure, so nothing is loaded.
                if (mLastChild == null) return;
                int mLastChildHeight = mLastChild.getBottom();
                if (mLastChildHeight == recyclerView.getBottom()) {
                }
                DebugLog.i("zkzszd", "mLastChildPosition:" + lastVisibleItemPosition + ":" + mLastChildPosition + "requestStatus:" + requestStatus);
                // Threshold example: an anchor with 60 items loads at position 40 (60 − 20), and
                // another user with 20 items loads at position 14 (20 − 6). The count > 0 check
                // below keeps short lists, 6 items or fewer for non-anchors, from paging on
                // scroll.
                if (AppStatus.ownUserInfo.isAnchor()) {
                    count = totalItemCount - 20;
                } else {
                    count = mLastChildPosition;
                }
                if (lastVisibleItemPosition >= count && count > 0 && requestStatus == REQUESTEND) {
                    // Only downward scrolls load, and requestStatus becomes ISREQUESTING at once
                    // so later scroll events do not start a second request.
                    if (dy > 0) {
                        requestStatus = ISREQUESTING;
                        DebugLog.e("zkzszd", "zkzszd----自动加载更多");
                        DebugLog.e("zkzszd", "zkzszd " + "自动加载更多");
                        anchorPage++;
                        getAnchorInfo(false);
                    }
                }
            }
        });
    }

    private void getRecycleViewType() {
        // Anchors get a three-column grid and pages of 60; others get a single column with the
        // default 20.
        if (AppStatus.ownUserInfo.isAnchor()) {
            setLayoutManagerThree();
            anchorPageSize = 60;
        } else {
            layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 1);
            layoutManager.setSpanCount(1);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void setLayoutManagerThree() {
        // Replaces the layoutManager field with a three-column vertical grid; getRecycleViewType
        // then attaches it.
        isOneOrTwo(3);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        // Puts 5 dp of space above every grid item, with no side offsets.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, Utility.dip2px(context, 5), 0, 0);

            }
        });
    }

    /**
     * Builds a vertical grid with the given span count into the layoutManager field without
     * attaching it to any view.
     */
    private void isOneOrTwo(int oneOrTwo) {
        //        1是一列展示
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), oneOrTwo);
        layoutManager.setSpanCount(oneOrTwo);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    }

    private void setReFresh() {
        // Pull-to-refresh restarts from page 1 and allows paging again before asking for data;
        // getAnchorInfo(true) makes a successful reply replace the list.
        refreshLayout.setOnRefreshListener(layout -> {
            anchorPage = 1;
            hasNext = true;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
            getAnchorInfo(true);
        });

        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more advances the page first, and a failed request rolls it back.
            anchorPage++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getAnchorInfo(false);
        });
    }

    /**
     * Returns early in three cases: no next page, missing permission, or no reported location yet.
     * Only otherwise is the page request sent, and its callbacks stop the refresh or load-more
     * spinner in every branch.
     */
    public void getAnchorInfo(boolean isRefresh) {
        if (!hasNext) {
            ToastUtil.showToast(R.string.refresh_nomoredata);
            refreshLayout.finishLoadMore();
            return;
        }
        // Blocks scroll loading for the whole call, including when it returns to wait for a
        // location fix.
        requestStatus = ISREQUESTING;
        try {

            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // Without fine location permission the list cannot be filled, so the empty panels show
            // the location hint and an OpenLccationEvent is posted for other subscribers.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ChatApplication.ISLOCATION = false;
                isLocationOpen = true;
                isAnchorInfoNoData();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                EventBus.getDefault().post(new OpenLccationEvent());
                return;
            }

            // Until a position has been reported, a fix is started instead; the
            // PutUserLocationResp handler calls this method again once ISLOCATION is true.
            if (!ChatApplication.ISLOCATION) {
                getLocation();
                return;
            } else {
                requestParam = new RequestParam(HttpAPI.getUserLocationNearby());
                DebugLog.e(TAG, "isLocation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestParam != null) {
            // pageNum is 1-based: a refresh sends 1, and each load-more sends the next number.
            requestParam.put("pageNum", anchorPage);
            requestParam.put("pageSize", anchorPageSize);
            HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    DebugLog.e(TAG, "获取列表失败");
                    // Only a load-more rolls back its page; a failed refresh leaves requestStatus
                    // at ISREQUESTING.
                    if (!isRefresh) {
                        anchorPage--;
                        requestStatus = REQUESTEND;
                    }
                    homeNearFragmentAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    isAnchorInfoNoData();
                }

                @Override
                public void onSuccess(RoomHotRankEntity response) {
                    if (response.getCode() == Code.OK) {
                        // A code 200 response re-enables scroll loading; failures and other codes do
                        // so only after a load-more, whose page they roll back.
                        requestStatus = REQUESTEND;
                        // A refresh drops the old items only when new data arrives, so a failed
                        // refresh keeps the current list on screen.
                        if (isRefresh) {
                            listAnchorData.clear();
                        }
                        RoomHotRankEntity.DataBean.PageBean page = response.getData().getPage();
                        if (page != null) {
                            List<RoomHotRankEntity.DataBean.PageBean.ResultBean> result = page.getResult();
                            int beforeListSize = listAnchorData.size();
                            if (result != null && result.size() > 0) {
                                // If the empty panels were showing from an earlier state, they are
                                // hidden now that items have arrived, and the recommendation list
                                // is fetched again.
                                if (nodataSearch.getVisibility() == View.VISIBLE) {
                                    nodataSearch.setVisibility(View.GONE);
                                    rl_no_location.setVisibility(View.GONE);
                                    showRecommendList();
                                }
                                // Skips an item whose getUserId equals the getAnchorId of any
                                // entry already in the list, including entries added from this
                                // same page.
                                for (int i = 0; i < result.size(); i++) {
                                    RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = result.get(i);
                                    boolean firstOne = true;
                                    for (int j = 0; j < listAnchorData.size(); j++) {
                                        if (resultBean.getUserId() == (listAnchorData.get(j).getAnchorId())) {
                                            firstOne = false;
                                            break;
                                        }
                                    }
                                    if (firstOne) {
                                        listAnchorData.add(resultBean);
                                    }
                                }
                                // hasNext comes from this page; when it is false, requestStatus
                                // becomes NOMORE, which stops scroll loading until a refresh
                                // succeeds.
                                hasNext = page.isHasNext();
                                if (!hasNext) {
                                    requestStatus = NOMORE;
                                }
                                isAnchorInfoNoData();

                            } else {
                                // An empty page 1 clears any items; on later pages the list is
                                // kept and hasNext is not changed.
                                if (anchorPage == 1 && listAnchorData.size() > 0) {
                                    listAnchorData.clear();
                                }
                                isAnchorInfoNoData();
                            }
                            homeNearFragmentAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // With no page object, the list is left as it is and both spinners
                            // stop.
                            homeNearFragmentAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // A reply code other than Code.OK is handled the same way as a network
                        // failure.
                        if (!isRefresh) {
                            anchorPage--;
                            requestStatus = REQUESTEND;
                        }
                        homeNearFragmentAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isAnchorInfoNoData();
                    }
                }
            });
        }
    }

    /*
     *  启动高德定位
     */
    private void getLocation() {
        // LocationUtilGaoDe supplies the option set and judges results; any earlier client is
        // stopped and destroyed first, so only one client from this fragment reports to
        // mLocationListener.
        locationUtil = new LocationUtilGaoDe();
        locationUtil.autoStart();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(locationUtil.getmLocationOption());
        mLocationClient.startLocation();
    }

    /**
     * 获取定位的回调
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Hands the result to locationUtil, whose onSuccess() returning 0 is taken as a usable
            // fix.
            locationUtil.setAmapLocation(amapLocation);
            if (locationUtil.onSuccess() == 0) {
                //只有成功才去存储和上传
                final String city = amapLocation.getCity();
                final double latitude = amapLocation.getLatitude();
                final double longitude = amapLocation.getLongitude();
                final String country = amapLocation.getCountry();
                final String province = amapLocation.getProvince();
                // Passes the fix to ChatApplication; the nearby request waits for the
                // PutUserLocationResp event instead of continuing here.
                ChatApplication.getInstance().putUserLocationReq(latitude, longitude, city, province,
                        country); // 更新用户位置
                AppStatus.ownUserInfo.setLatitude(latitude);
                AppStatus.ownUserInfo.setLongitude(longitude);

                // Clearing ISLOCATION means the next getAnchorInfo call takes a fresh fix before
                // requesting, and clearing isLocationOpen makes an empty list show the no-people
                // panel.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ChatApplication.ISLOCATION = false;
                        isLocationOpen = false;
                        isAnchorInfoNoData();
                    }
                }, 5000); //5秒后结束刷新并重置定位状态

            } else {
                // A failed fix only stops the spinners; requestStatus stays ISREQUESTING, so
                // scroll loading waits for the next successful reply.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * Acts only when the list is empty and viewNoData is hidden. It shows the location panel when
     * isLocationOpen is true and the no-people panel otherwise, and it requests recommendations in
     * both cases.
     */
    private void isAnchorInfoNoData() {
        if (listAnchorData.size() == 0 && viewNoData.getVisibility() == View.GONE) {
            if (isLocationOpen) {
                nodataSearch.setVisibility(View.VISIBLE);
                rl_no_location.setVisibility(View.VISIBLE);
                ll_no_people.setVisibility(View.GONE);
            } else {
                nodataSearch.setVisibility(View.VISIBLE);
                rl_no_location.setVisibility(View.GONE);
                ll_no_people.setVisibility(View.VISIBLE);
            }
            rv_recommend.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            showRecommendList();
        }
    }

    private void showRecommendList() {
        // Every unsuccessful path, including a null entity or a non-OK code, hides the
        // recommendation grid and shows rl_no_data_recommend.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity entity) {
                if (entity != null && entity.getCode() == Code.OK) {
                    final List<RecommendEntity.DataBean> data = entity.getData();
                    if (data != null && data.size() > 0) {
                        rv_recommend.setVisibility(View.VISIBLE);
                        rl_no_data_recommend.setVisibility(View.GONE);
                        // The adapter is built once with the first data list. Later successes hand
                        // it the new list, and the click listener is replaced each time with the
                        // new list.
                        if (searchRecommendListAdapter == null) {
                            searchRecommendListAdapter = new SearchRecommendListAdapter(context, data);
                            rv_recommend.setAdapter(searchRecommendListAdapter);
                        } else {
                            searchRecommendListAdapter.setNewData(data);
                        }
                        searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Reads from the list captured for this response, which is the
                                // list the adapter was just given.
                                int anchorId = data.get(position).getAnchorId();
                                UserPersonalInfoActivity.startActivity(context, anchorId);
                            }
                        });
                    } else {
                        rv_recommend.setVisibility(View.GONE);
                        rl_no_data_recommend.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shows the server's message only when a body came back.
                    if (entity != null) {
                        ToastUtil.showToast(entity.getMsg());
                    }
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                rv_recommend.setVisibility(View.GONE);
                rl_no_data_recommend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Two-column recommendation grid with per-column spacing.
     */
    private void setRecycleViewType() {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewAdapterPosition = params.getViewAdapterPosition();
                // The column is the adapter position modulo 2, matching the span count. With
                // marginLeft 3, position 4 gets 5 dp left and top, and position 5 gets 3 dp left,
                // 5 dp top and 5 dp right.
                int column = viewAdapterPosition % 2;
                if (column == 0) {
                    outRect.set(Utility.dip2px(context, 5), Utility.dip2px(context, 5), 0, 0);
                } else if (column == 1) {
                    outRect.set(Utility.dip2px(context, marginLeft), Utility.dip2px(context, 5),
                            Utility.dip2px(context, 5), 0);
                }

            }
        });
        rv_recommend.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in initView(inflater, container) and releases the
        // location client, so neither keeps delivering to this fragment.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        // context is cached before initView(), which uses it for adapters, decorations and layout
        // managers.
        this.context = getContext();
        rootView = inflater.inflate(R.layout.fragment_home_near, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onLazyLoadData() {
        // Triggers the refresh listener, so the first load takes the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initEvent() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.PutUserLocationResp event) {
        // A non-zero error code means the position was not stored. ISLOCATION is cleared so the
        // next load starts a new fix, and the empty panels show if the list has nothing.
        OTOMsgProto.PlainMsg err = event.getErr();
        if (err != null && err.getCode() != 0) {
            ChatApplication.ISLOCATION = false;
            refreshLayout.finishRefresh();
            isAnchorInfoNoData();
            DebugLog.e(TAG, "位置信息上传socket失败");
        } else {
            // The location is now on the server, so the pending page is requested; page 1 replaces the list.
            ChatApplication.ISLOCATION = true;
            DebugLog.e(TAG, "位置信息上传socket成功");
            getAnchorInfo(anchorPage == 1);//获取网络数据
        }
    }
}

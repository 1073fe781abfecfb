/*
 * Shows a paged feed of posts in a RecyclerView inside a pull-to-refresh layout, with the feed
 * type and an optional topic id read from the fragment arguments. Refresh resets pagerNo to
 * PAGER_START and load-more advances it; both call getData, whose callback either replaces or
 * extends the shared list behind HotDynamicAdapter and then shows or hides the empty-state layout.
 * Only for feed types outside the excluded set (for example TYPE_HOT) is a header grid of topics
 * added and filled once. Item callbacks open a gift panel, inflated on first use from a ViewStub,
 * or a VIP prompt. EventBus handlers, registered in onCreateView and unregistered in
 * onDestroyView, patch the list in place for removals, comment, like and gift counts, and scroll
 * to the top.
 */
package com.zennolio.usee.module_work.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tiange.rtmpplay.media.IjkVideoView;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CommentOperateEvent;
import com.zennolio.usee.module_work.Event.DynamicDeleteEvent;
import com.zennolio.usee.module_work.Event.DynamicOperateEvent;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.ZanOperateEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicDynamicActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicListActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.adapter.HotDynamicAdapter;
import com.zennolio.usee.module_work.adapter.TopicAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.picker.util.ScreenUtil;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.DynamicBean;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.entity.TopicBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.ScrollCalculatorHelper;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowDynamicFragment extends BaseFragment {

    /**
     * Feed type values, sent as the "type" request parameter in getData and compared in
     * onActivityCreated to decide whether the topic header is shown.
     */
    public static final int TYPE_NEARBY = 3;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_MY = 4;
    public static final int TYPE_MY_PRAISE = 5;
    /**
     * Argument keys written by getThis and read back in onCreateView.
     */
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * TYPE_SON_TOPIC_HOT and TYPE_SON_TOPIC_NEWST both hold 6, so any comparison against either
     * one matches the same type.
     */
    public static final int TYPE_SON_TOPIC_HOT = 6;
    public static final int TYPE_SON_TOPIC_NEWST = 6;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_layer)
    LinearLayout llLayout;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;

    private static final String TAG = "FollowDynamicFragment";
    private LinearLayoutManager layoutManager;
    private List<DynamicBean> list;
    private HotDynamicAdapter adapter;
    private TopicAdapter topicAdapter;
    /**
     * -1 means no topic: getData then sends no topicId parameter.
     */
    private int topicId = -1;
    private int type = -1;
    /**
     * Pages are 1-based; pagerNo is set before each request and stepped back when a load-more
     * request fails.
     */
    public static final int PAGER_START = 1;
    int pagerNo;

    View rootView;
    Unbinder unbinder;
    ScrollCalculatorHelper mScrollCalculatorHelper;
    private int playingPosition = -1;
    ImageView playImage;
    IjkVideoView videoView = null;
    SimpleDraweeView simpleDraweeView;
    /**
     * Taken from the last response; starts true so that the first load is always sent. When it is
     * false, getData refuses requests for any page after the first.
     */
    private boolean hasNext = true;
    /**
     * Stays null until the first gift tap inflates it, and is reset in onDestroyView.
     */
    private GiftPanelView giftPanelView;
    /**
     * Header topics; once loaded, the last entry is always the "more" placeholder added in
     * getTopicList.
     */
    private List<TopicBean> topicList;
    /**
     * Set from setUserVisibleHint, so only the tab currently shown reacts to GotoTopEvent.
     */
    private boolean isShow;

    /**
     * Creates a fragment for a feed limited to one topic; both values are read back in
     * onCreateView.
     */
    public static FollowDynamicFragment getThis(int type, int topic) {
        FollowDynamicFragment fragment = new FollowDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_TOPIC_ID, topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates a fragment with no topic, so onCreateView falls back to the default topic id -1.
     */
    public static FollowDynamicFragment getThis(int type) {
        FollowDynamicFragment fragment = new FollowDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_dynamic, container, false);
        list = new ArrayList<>();
        topicList = new ArrayList<>();
        // Requires the arguments Bundle set by getThis; a fragment built any other way has no
        // arguments to read here.
        type = getArguments().getInt(KEY_TYPE);
        topicId = getArguments().getInt(KEY_TOPIC_ID, -1);
        // Binding must come before the tvNodataTip access below, because the annotated fields are
        // null until bind runs.
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so events are delivered only while this
        // view exists.
        EventBus.getDefault().register(this);
        if (type == TYPE_NEARBY){
            tvNodataTip.setText(ApplicationUtils.getString(R.string.no_dynamic_data));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pull-down reloads from page 1; the success callback in getData clears the list when
        // pagerNo equals PAGER_START.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        // The page number is advanced before the request is sent; onFailure in getData moves it
        // back.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pagerNo = pagerNo + 1;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // The adapter must exist before addHeadView, which attaches the header to it.
        initHotDynamic();
        // The header is added only when type is none of 4, 5, 6, 1 or 3, which leaves TYPE_HOT (2)
        // among the constants here.
        if (type != TYPE_MY && type != TYPE_MY_PRAISE &&type !=TYPE_SON_TOPIC_HOT && type != TYPE_FOLLOW && type != TYPE_NEARBY) {
            addHeadView();
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = list.get(position).getId();
                DynamicDetailActivity.startActivity(getContext(), String.valueOf(id));
            }
        });
        // Starts the refresh animation and fires the refresh listener above, which performs the
        // first load.
        refreshLayout.autoRefresh();
    }

    private void initHotDynamic() {
        // The adapter keeps the same list instance, so getData and the event handlers change the
        // list and then only need to notify the adapter.
        adapter = new HotDynamicAdapter(list);
        recyclerview.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = list.get(position).getId();
                DynamicDetailActivity.startActivity(getContext(), String.valueOf(id));
            }
        });
        //item打赏和需要购买vip点击事件
        adapter.setListener(new HotDynamicAdapter.ExtraClickListener() {
            @Override
            public void onSendGift(DynamicBean dynamicBean) {
                showSendGiftsView(dynamicBean.getUserId(),dynamicBean.getUserName(),dynamicBean.getId());
            }

            @Override
            public void needVip() {
                showVip();
            }
        });
        // The helper gets the same list and the id of the video player view inside each item, and
        // the scroll callbacks below forward to it.
        mScrollCalculatorHelper = new ScrollCalculatorHelper(R.id.sim_video_player, list);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The last argument is the span of visible positions; for example, first 2 and
                // last 5 give 3.
                mScrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
        // Only on ACTION_DOWN with the gift panel showing is the touch consumed, closing the
        // panel. Any other case returns false so the touch goes on as usual.
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //GiftPanelView显示隐藏
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (giftPanelView!=null &&giftPanelView.isShowing()) {
                    giftPanelView.hide();
                    return true;
                }
                return false;
            }
        });
    }

    private void addHeadView() {
       // Inflated without a parent because addHeaderView places it inside the adapter's header
       // container.
       View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_dynamic_head,null);
       RecyclerView headRecycler = headView.findViewById(R.id.head_dynamic);
       adapter.addHeaderView(headView);
       topicAdapter = new TopicAdapter(topicList);
       headRecycler.setAdapter(topicAdapter);
       topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               TopicBean bean = topicList.get(position);
               //vip动态需要vip才能看
               if (bean.isVip() && !AppStatus.ownUserInfo.isVip()){
                   showVip();
                   return;
               }
               // The last position is the "more" placeholder appended in getTopicList, so tapping
               // it opens the full topic list instead of a single topic.
               if (position == topicList.size()-1){
                   TopicListActivity.startActivity(getActivity());
               }else {
               boolean isVip;
               // The flag passed on is false only for a user who is not an anchor opening a topic
               // whose role is 1; every other case passes true.
               if (!AppStatus.ownUserInfo.isAnchor() && bean.getRole() == 1){
                   isVip = false;
               } else{
                   isVip = true;
               }
               TopicDynamicActivity.startActivity(getActivity(),topicList.get(position).getTitle(),bean.getId(),isVip);
               }
           }
       });
       headRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
           @Override
           public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
               super.getItemOffsets(outRect, view, parent, state);
               // Each side margin is (screen width − 4 × 80dp) / 8, so four 80dp cells and eight
               // equal margins fill the row. For example, 1080px wide at 3x density: (1080 − 960)
               // / 8 = 15px on each side.
               outRect.right = outRect.left = (int)((ScreenUtil.getDisplayWidth() - Utility.dip2px(getContext(),80)*4)/8.0f);
           }
       });
       // The 4 columns must match the 4 cells assumed in the spacing formula above.
       headRecycler.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(getContext(), 4));
        getTopicList();
    }

    private void getTopicList() {
        RequestParam params = new RequestParam(HttpAPI.getTopicList());
        // Asks for the first page of 3 topics; with the "more" placeholder this fills one 4-column
        // row.
        params.put("pageNum", 1);
        params.put("pageSize", 3);
        HttpSender.enqueueGet(params, new JsonCallback<BaseResult<BasePager<TopicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<TopicBean>> iBeanObject) {
                //话题和专辑标签头部view
                topicList.addAll(iBeanObject.getData().getPage().getResult());
                // Placeholder entry that carries only a title; the click handler recognises it by
                // its last position.
                topicList.add(new TopicBean(mActivity.getString(R.string.text_topic_more)));
                topicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }


    private void getData() {
        // Any audio that is playing is stopped before each refresh or load-more.
        if (AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
        }
        // A refresh (pagerNo equal to PAGER_START) always goes through. Only later pages are
        // refused once hasNext is false, and both indicators are finished because either one may
        // be running.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam params = new RequestParam(HttpAPI.getFollowDynamicList());
        // With isFilterRobot set, the nearby feed asks for TYPE_HOT with topicId 10 in place of
        // its own type and topic. Otherwise every type is sent the same way.
        if (type == TYPE_NEARBY) {
            if (AppStatus.isFilterRobot) {
                params.put("type", TYPE_HOT);
                params.put("topicId", 10);
            } else {
                params.put("type", type);
                if (topicId != -1) {
                    params.put("topicId", topicId);
                }
            }
        } else {
            params.put("type", type);
            if (topicId != -1) {
                params.put("topicId", topicId);
            }
        }
        //获取附近的动态传经纬度
        params.put("longitude", AppStatus.ownUserInfo.getLongitude());
        params.put("latitude", AppStatus.ownUserInfo.getLatitude());
        params.put("topFlag", false);
        params.put("pageNum", pagerNo);
        // Fixed page size of 20 items per request.
        params.put("pageSize", 20);
        HttpSender.enqueueGet(params, new JsonCallback<BaseResult<BasePager<DynamicBean>>>() {

            @Override
            public void onSuccess(BaseResult<BasePager<DynamicBean>> iBeanObject) {
                // refreshLayout is null after unbind, so a response arriving after the view is
                // destroyed is dropped.
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // On page 1 the old items are cleared first, so a refresh replaces the list rather
                // than extending it.
                if (pagerNo == PAGER_START) {
                    list.clear();
                }
                hasNext = iBeanObject.getData().getPage().isHasNext();
                // The raw page passes through DynamicUtils filtering and is then merged into list
                // by addDataWithoutReplace, not simply appended.
                List<DynamicBean> data = DynamicUtils.filterDynamicList(iBeanObject.getData().getPage().getResult());
                DynamicUtils.addDataWithoutReplace(list, data);
                adapter.notifyDataSetChanged();
                if (null != llNoData) {
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Moves back the page that load-more advanced so the next attempt asks for the
                // same page again. Page 1 is left as it is.
                if (pagerNo > PAGER_START) {
                    pagerNo = pagerNo - 1;
                }
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        // Sets the bound views to null; the network callbacks check refreshLayout for null because
        // of this.
        unbinder.unbind();
        // The panel belonged to the destroyed view tree, so the next view inflates a new one from
        // its own ViewStub.
        giftPanelView = null;
        if (AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
        }
    }

    /**
     * 显示发送礼物的界面
     */
    private void showSendGiftsView(long destUid, String destUserName,long momentId) {
        // The panel is created lazily on the first gift tap.
        if (null == giftPanelView) {
            initGiftPaneView();
        }
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.nickname = destUserName;
        simpleUserInfo.uid = destUid;
        // The panel gets the current user's cash, and momentId ties the gift to the post it was
        // sent from.
        simpleUserInfo.userCash = AppStatus.ownUserInfo.userCash;
        simpleUserInfo.momentId = momentId;

        giftPanelView.updateSendUser(simpleUserInfo);
        giftPanelView.show();
    }

    /**
     * 初始化礼物gift列表
     */
    private void initGiftPaneView() {
        ViewStub viewStub = rootView.findViewById(R.id.vs_gift_panel);
        GiftPanelView contentView = (GiftPanelView) viewStub.inflate();

        contentView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(getContext());
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo userInfo) {
                sendGiftMessage(gift, userInfo);
            }

            @Override
            public void onGiftPanelViewHide(Gift gift) {
            }
        });
        giftPanelView = contentView;
    }

    /**
     * 发送礼物消息
     */
    private void sendGiftMessage(Gift gift, SimpleUserInfo userInfo) {
        // Total cost is price × count; for example, a price of 10 with a count of 3 costs 30.
        int payCoin = gift.getPrice() * gift.getCount();
        // The recharge dialog appears only for gifts that are not user gifts when
        // isUserShowRechargeDialog accepts the cost. Otherwise the gift is sent, with the last
        // argument true exactly when it is a user gift.
        if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(payCoin)) {
            showGoToRechargeDialog();
        }else {
            if (GotoWebViewUtil.isUserGift(gift.getType())) {
                ChatApplication.getInstance().sendGiftMessage(userInfo.uid, gift.getId(), gift.getCount(), userInfo.momentId,true);
            } else {
                ChatApplication.getInstance().sendGiftMessage(userInfo.uid, gift.getId(), gift.getCount(), userInfo.momentId,false);
            }
        }
    }

    /**
     * 提示充值钻石
     */
    private void showGoToRechargeDialog() {
        GoToChargeDialog goToChargeDialog = new GoToChargeDialog(getContext());
        goToChargeDialog.setContext(mActivity.getString(R.string.go_to_charge));
        goToChargeDialog.show();
        // The dialog's button opens the recharge screen and then dismisses the dialog.
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getContext());
                goToChargeDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp sendGiftResp){
        // Handled only when the error code is 0 and the response names a post (momentId > 0).
        if (sendGiftResp.getErr().getCode() == 0) {
            if (sendGiftResp.getMomentId() > 0) {
                for (DynamicBean bean : list) {
                    if (bean.getId() == sendGiftResp.getMomentId()) {
                        // The gift's total price is added to the post's coin count, truncated to
                        // int.
                        bean.setCoins((int) (bean.getCoins() + sendGiftResp.getTotalPrice()));
                        // The adapter position is the list index plus the header count, because
                        // the topic header, when present, comes first.
                        adapter.notifyItemChanged(list.indexOf(bean)+adapter.getHeaderLayoutCount());
                    }
                }
                if (giftPanelView != null) {
                    // The displayed balance is the coin value from the response plus the user's
                    // sysCoin.
                    giftPanelView.updateCash(sendGiftResp.getCoin() + AppStatus.ownUserInfo.sysCoin);
                }
            }
        }
    }

    private void showVip(){
        GoToChargeOrSendGiftsDialog goToChargeDialog = new GoToChargeOrSendGiftsDialog(getActivity());
        goToChargeDialog.setContext(mActivity.getString(R.string.tips_vip_topic));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(getContext());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicOperateEvent dynamicOperateEvent){
        // Removes only the first post whose id matches; adapter.remove updates the view for that
        // single item.
        if (list == null)return;
        int index = -1;
        for (int i =0 ; i<list.size() ;i++){
            if (dynamicOperateEvent.getDynamicId() == list.get(i).getId()){
                index = i;
                break;
            }
        }
        if (index !=-1){
            adapter.remove(index);
        }
        if (null != llNoData) {
            if (list.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicDeleteEvent dynamicOperateEvent){
        if (list == null)return;
        // Removes every post whose userId equals the event id. The iterator allows removal while
        // looping, and a full refresh follows.
        Iterator<DynamicBean> iterator= list.iterator();
        while (iterator.hasNext()){
            DynamicBean bean = iterator.next();
            if (dynamicOperateEvent.getId() == bean.getUserId()){
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        if (null != llNoData) {
            if (list.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentOperateEvent event){
        if (list == null)return;
        for (DynamicBean bean : list){
            if (bean.getId() == event.getDynamicId()){
                // The comment count is replaced with the event's value, not incremented, for every
                // post with a matching id.
                bean.setComments(event.getCommentCount());
                adapter.notifyItemChanged(list.indexOf(bean) + adapter.getHeaderLayoutCount());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZanOperateEvent event){
        if (list == null)return;
        for (DynamicBean bean : list){
            if (bean.getId() == event.getDynamicId()){
                // The like state and like count are both replaced from the event, then the
                // matching row is redrawn at its header-offset position.
                bean.setLikeFlag(event.isChecked());
                bean.setLikes(event.getZanCount());
                adapter.notifyItemChanged(list.indexOf(bean) + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * The pager tells which tab shows; isShow limits GotoTopEvent to that one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        // Only the visible tab scrolls, so one event does not move every feed fragment.
        if(isShow){
            if (recyclerview != null) {
                recyclerview.smoothScrollToPosition(0);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more, and in the
 * home variant adds a grid of topics above the feed and pins posts the user has just submitted.
 * The two getThis factories put the feed type, topic id and home flag into the arguments.
 * onCreateView reads those arguments, binds the views and registers for EventBus.
 * onActivityCreated wires the listeners and calls autoRefresh, which runs getData through the
 * refresh listener. The shared list is filled by the network callback and patched in place by the
 * EventBus handlers. topDynamicList is shared with a Timer thread under topLock, and that thread
 * drops pinned posts once they pass TOP_TIME.
 */
package com.zennolio.usee.module_work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CommentOperateEvent;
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
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotDynamicFragment extends BaseFragment {

    private static final String TAG = "HotDynamicFragment";
    /**
     * Argument keys written by the getThis factories and read back in onCreateView.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    public static final String IS_HOME_HOT = "IS_HOME_HOT";

    /**
     * Stays -1 until onCreateView reads the arguments. It is sent as the "type" request parameter
     * and chooses which analytics event names the refresh and load-more listeners record.
     */
    private int type = -1;
    /**
     * Codes for type. The factories only produce TYPE_HOT and TYPE_New, and the listeners compare
     * against TYPE_HOT and TYPE_NEARBY.
     */
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_New = 6;
    public static final int TYPE_NEARBY = 3;

    /**
     * Stays -1 when the argument is absent. It is sent as topicId only when is_home_hot is false.
     */
    private int topicId = -1;
    /**
     * True only through the no-argument getThis. It turns on the topic header, the pinned posts
     * and the fixed topic request in getData.
     */
    private boolean is_home_hot=false;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.rv_dynamic_view)
    RecyclerView recyclerview;
    @BindView(R.id.review)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private TopicAdapter topicAdapter;
    private HotDynamicAdapter adapter;
    /**
     * Page to request next. Refresh resets it to PAGER_START, load-more increments it before the
     * request, and a failed request rolls it back.
     */
    int pagerNo = PAGER_START;
    /**
     * Feed rows, handed to HotDynamicAdapter and ScrollCalculatorHelper. The code mutates this
     * same instance and then notifies the adapter, so the field must not be reassigned.
     */
    private List<DynamicBean> list;
    /**
     * Topic header entries. After a fetch, the last entry is always the "more" placeholder.
     */
    private List<TopicBean> topicList;
    /**
     * Posts submitted from this device that are copied to the top of page one. Both the main
     * thread and the pin timer thread touch it, so each access holds topLock.
     */
    private List<DynamicBean> topDynamicList;

    /**
     * Taken from the last successful response. When it is false, load-more stops in getData with a
     * toast.
     */
    private boolean hasNext = true;
    private static final int PAGER_START = 1;
    /**
     * Kept so initGiftPaneView can find the gift panel ViewStub later.
     */
    View rootView;
    Unbinder unbinder;

    @BindView(R.id.ll_layout)
    LinearLayout llLayout;

    /**
     * Builds a hot feed for one topic, without the topic header or pinned posts.
     */
    public static HotDynamicFragment getThis(int id) {
        HotDynamicFragment hotFragment = new HotDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_HOT);
        bundle.putInt(KEY_TOPIC_ID, id);
        bundle.putBoolean(IS_HOME_HOT,false);
        hotFragment.setArguments(bundle);
        return hotFragment;
    }
    /**
     * Builds the home feed: type TYPE_New with is_home_hot set, which enables the topic header and
     * pinned posts.
     */
    public static HotDynamicFragment getThis() {
        HotDynamicFragment hotFragment = new HotDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_New);
        bundle.putBoolean(IS_HOME_HOT,true);
        hotFragment.setArguments(bundle);
        return hotFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lists are created here, before binding, so the adapters built in onActivityCreated
        // and the event handlers always have non-null lists while the view exists.
        rootView = inflater.inflate(R.layout.fragment_hot_dynamic, container, false);
        list = new ArrayList<>();
        topicList = new ArrayList<>();
        topDynamicList = new ArrayList<>();
         // getArguments() must be non-null, as both getThis factories ensure; if the fragment is
         // built without arguments this line throws.
         type = getArguments().getInt(KEY_TYPE);
        topicId = getArguments().getInt(KEY_TOPIC_ID, -1);
         is_home_hot = getArguments().getBoolean(IS_HOME_HOT, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only run
        // while the bound views exist.
        EventBus.getDefault().register(this);
        tvNodataTip.setText(ApplicationUtils.getString(R.string.no_dynamic_data));
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refresh starts over at the first page and shows the loading animation. getData then
        // clears list because pagerNo equals PAGER_START.
        refreshLayout.setOnRefreshListener((refreshlayout) -> {
            if (type== TYPE_HOT){
                MobclickAgent.onEvent(getActivity(),"hot_refresh_1");
            }else if (type== TYPE_NEARBY){
                MobclickAgent.onEvent(getActivity(),"near_refresh_1");
            }
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            if (type== TYPE_HOT){
                MobclickAgent.onEvent(getActivity(),"hot_load_more");
            }else if (type== TYPE_NEARBY){
                MobclickAgent.onEvent(getActivity(),"near_load_more_1");
            }
            // Incremented before the request; onFailure decrements it so the next load-more asks
            // for the same page again.
            pagerNo++;
                FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // Must run before initTopic, which adds its header to the adapter created here.
        initHotDynamic();
        if (is_home_hot){
            initTopic();
        }
        // The touch listener sits on the outer layout so that a touch anywhere can close the gift
        // panel.
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that starts while the gift panel is showing only closes the panel and is
                // consumed, so it does not also reach the list.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("TAG", "onTouch: true");
                    if (giftPanelView != null && giftPanelView.isShowing()) {
                        giftPanelView.hide();
                        return true;
                    }
                }

                Log.d("TAG", "onTouch: false");

                return false;
            }

        });
        // Triggers the refresh listener above, so the first page loads through the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
    }
    LinearLayoutManager linearLayoutManager;
    /**
     * Creates the feed adapter over list, routes gift and VIP taps from rows, opens a post's
     * detail on tap, and feeds scroll events to ScrollCalculatorHelper.
     */
    private void initHotDynamic() {
        adapter = new HotDynamicAdapter(list);
        recyclerview.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter.setListener(new HotDynamicAdapter.ExtraClickListener() {
            @Override
            public void onSendGift(DynamicBean item) {
                showSendGiftsView(item.getUserId(),item.getUserName(),item.getId());
            }
            @Override
            public void needVip() {
                showVip();
            }
        });
        // A tap opens the detail only after canOperateDynamic allows it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean item = list.get(position);
                if(canOperateDynamic(item)){
                    DynamicDetailActivity.startActivity(getContext(), String.valueOf(item.getId()));
                }
            }
        });
        // Built with the video player view id and the same list, then driven by the scroll
        // listener below.
        mScrollCalculatorHelper = new ScrollCalculatorHelper(R.id.sim_video_player, list);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mScrollCalculatorHelper != null) {
                    mScrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
                 }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (mScrollCalculatorHelper != null) {
                    // The last argument is the visible span: with rows 3 to 7 on screen it passes
                    // 4.
                    mScrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);

                }
            }
        });

    }

    /**
     * Blocks opening a post whose isSubmit is 1, the state a local post has right after
     * onEvent(DynamicBean) adds it and before the server confirms it.
     */
    private boolean canOperateDynamic(DynamicBean item) {
        if(item.isSubmit() == 1){
            ToastUtil.showToast(R.string.tips_dynamic_submiting);
            return false;
        }
        return true;
    }

    /**
     * Adds the topic grid as the feed adapter's header, which shifts every feed row's adapter
     * position by getHeaderLayoutCount(), and then loads the topics.
     */
    private void initTopic() {
        View header= LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_dynamic_head,null);
        RecyclerView head_recyclerView=header.findViewById(R.id.head_dynamic);
        adapter.addHeaderView(header);
        topicAdapter = new TopicAdapter(topicList);
        head_recyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(),"topic_click_1");
                TopicBean topicBean=topicList.get(position);
                // A VIP topic opens the VIP dialog for a user who is neither VIP nor anchor;
                // anchors and VIPs pass straight through.
                if (topicBean.isVip()&&!AppStatus.ownUserInfo.isVip()&&!AppStatus.ownUserInfo.isAnchor()){
                    showVip();
                }else {
                    // the "more" entry is always appended last
                    if (position == topicList.size() - 1) {
                        TopicListActivity.startActivity(getActivity());
                    } else {
                        // Posting in the topic is allowed for anchors, or for anyone when the
                        // topic's role is not 1.
                        boolean isCanSend=AppStatus.ownUserInfo.isAnchor()||topicBean.getRole()!=1;
                        TopicDynamicActivity.startActivity(getActivity(), topicBean.getTitle(),topicBean.getId(),isCanSend);
                    }
                }
            }
        });
        // Sets the same gift and VIP callbacks that initHotDynamic already set.
        adapter.setListener(new HotDynamicAdapter.ExtraClickListener() {
            @Override
            public void onSendGift(DynamicBean item) {
                showSendGiftsView(item.getUserId(),item.getUserName(),item.getId());
            }
            @Override
            public void needVip() {
                showVip();
            }
        });
        // Four columns, matching the three fetched topics plus the "more" entry on one row.
        head_recyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(getContext(), 4));
        getTopicList();
    }
    /**
     * Requests page 1 with 3 topics and then appends the "more" entry, so the grid shows up to 4
     * cells. topicList is never cleared here, so this must run only once for each view, as
     * initTopic does.
     */
    private void getTopicList() {
        RequestParam param = new RequestParam(HttpAPI.getTopicList());
        param.put("pageNum", 1);
        param.put("pageSize", 3);
        HttpSender.enqueueGet(param, new JsonCallback<BaseResult<BasePager<TopicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<TopicBean>> response) {
                topicList.addAll(response.getData().getPage().getResult());
                // Appended after the server topics, so the click handler can treat the last
                // position as "more".
                topicList.add(new TopicBean(mActivity.getString(R.string.text_topic_more)));
                topicAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }
        });
    }
    /**
     * Loads page pagerNo into list, merging local pinned posts on page one, and updates the
     * empty-state view.
     */
    private void getData() {
        // Stops any playing audio before the feed content changes.
        if(AudioHelper.getInstance().isPlaying()) AudioHelper.getInstance().stopPlayer();
        // Only load-more is refused when there are no more pages; a refresh (pagerNo equal to
        // PAGER_START) always goes through. Both refresh animations are still finished so the
        // layout does not stay in a loading state.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }

        RequestParam param = new RequestParam(HttpAPI.getFollowDynamicList());
        param.put("longitude", AppStatus.ownUserInfo.getLongitude());
        param.put("latitude", AppStatus.ownUserInfo.getLatitude());
        param.put("type", type);
        param.put("pageNum", pagerNo);
        // The home feed asks for pinned posts and a fixed topic id. Otherwise it sends the topic
        // id from the arguments, which is -1 when none was given.
        if(is_home_hot){
            param.put("topicId", 9);
            param.put("topFlag",true);
        }else {
            param.put("topFlag",false);
            param.put("topicId", topicId);
        }
        param.put("pageSize", 20);
        HttpSender.enqueueGet(param, new JsonCallback<BaseResult<BasePager<DynamicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<DynamicBean>> response) {
                // Guarded because the response can arrive after onDestroyView, when ButterKnife's
                // unbind has cleared the bound fields.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                //第一页先放入置顶动态
                    if (pagerNo == PAGER_START) {
                        list.clear();
                        if (topDynamicList==null){
                            topDynamicList = new ArrayList<>();
                        }
                        Log.d("TAG", "onSuccess: ================:添加置顶数据，: "+topDynamicList.size());
                        synchronized (topLock) {
                            list.addAll(topDynamicList);
                        }
                     }

                // hasNext is stored before merging, so the next load-more sees this page's answer.
                hasNext = response.getData().getPage().isHasNext();
                List<DynamicBean> data = response.getData().getPage().getResult();
                 // The page goes through DynamicUtils.filterDynamicList and is merged into list by
                 // DynamicUtils.addDataWithoutReplace, followed by one full notify.
                 List<DynamicBean> result = DynamicUtils.filterDynamicList(data);
                DynamicUtils.addDataWithoutReplace(list, result);
                adapter.notifyDataSetChanged();
                // The empty-state view shows only when list ends up with no rows, pinned posts
                // included.
                if (llNoData != null) {
                    if(list.size()>0){
                        llNoData.setVisibility(View.GONE);
                    }else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                // Undoes the load-more increment: a failure on page 3 leaves pagerNo at 2, so the
                // next pull asks for 3 again. Page one is never decremented.
                if (pagerNo > PAGER_START) pagerNo--;
                 if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
    /**
     * Unregisters from EventBus, clears the bindings, and drops the gift panel, which belonged to
     * the destroyed view. A later view inflates a fresh panel from its own stub.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        giftPanelView = null;
        if(AudioHelper.getInstance().isPlaying()) AudioHelper.getInstance().stopPlayer();
    }

    private GiftPanelView giftPanelView;

    /**
     * Inflates the panel on first use, then points it at the post's author. The post id travels in
     * momentId so the send-gift response can be matched back to the row.
     */
    private void showSendGiftsView(long item,String name,long momenId) {
        if(giftPanelView==null){
            initGiftPaneView();
        }
        SimpleUserInfo sendUserInfo=new SimpleUserInfo();
        sendUserInfo.nickname=name;
        sendUserInfo.uid=item;
        sendUserInfo.userCash=AppStatus.ownUserInfo.userCash;
        sendUserInfo.momentId=momenId;
        giftPanelView.updateSendUser(sendUserInfo);
        giftPanelView.show();
    }
    private void initGiftPaneView() {
        // A ViewStub can inflate only once, so the panel is cached in giftPanelView and this
        // method runs only while that field is null.
        ViewStub viewStub = rootView.findViewById(R.id.vs_gift_panel);
        GiftPanelView giftPanel = (GiftPanelView) viewStub.inflate();
        giftPanel.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(getContext());
            }
            @Override
            public void sendGift(Gift gift,SimpleUserInfo simpleUserInfo) {
                sendGiftMessage(gift,simpleUserInfo);
            }
            @Override
            public void onGiftPanelViewHide(Gift gift) {
            }
        });
        giftPanelView = giftPanel;
    }

    /**
     * The recharge check uses price times count, for example 10 times 3 gives 30. Member gifts
     * skip the check and are sent with the last argument true; other gifts are sent with false.
     */
    private void sendGiftMessage(Gift gift,SimpleUserInfo simpleUserInfo) {
        int total = gift.getPrice() * gift.getCount();
        if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(total)) {
            showGoToRechargeDialog();
        } else {
            if(GotoWebViewUtil.isUserGift(gift.getType())){
                //发送会员礼物
                ChatApplication.getInstance().sendGiftMessage(simpleUserInfo.uid, gift.getId(), gift.getCount(), simpleUserInfo.momentId, true);
           }else {
                ChatApplication.getInstance().sendGiftMessage(simpleUserInfo.uid, gift.getId(), gift.getCount(), simpleUserInfo.momentId, false);
           }
         }
    }

    /**
     * 去充值对话框
     */
    private void showGoToRechargeDialog() {
        // The dialog's confirm button opens the recharge screen and then dismisses the dialog.
        final GoToChargeDialog mIntegralExchangeDialog = new GoToChargeDialog(getContext());
        mIntegralExchangeDialog.setContext(mActivity.getString(R.string.go_to_charge));
        mIntegralExchangeDialog.show();
        mIntegralExchangeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getContext());
                mIntegralExchangeDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp sendGiftResp) {
        if (sendGiftResp.getErr().getCode() == 0) {
            if (sendGiftResp.getMomentId() > 0) {
                for (DynamicBean item : list) {
                    if (item.getId() == sendGiftResp.getMomentId()) {
                        item.setCoins((int) (item.getCoins()+sendGiftResp.getTotalPrice()));
                        // The adapter position counts the header: with one topic header and the
                        // row at index 2, position 3 is refreshed.
                        int dynamicPosition = adapter.getHeaderLayoutCount() + list.indexOf(item);
                        adapter.notifyItemChanged(dynamicPosition);
                     }
                }
                if (giftPanelView != null) {
                    // The panel balance shown is the returned coin plus the user's sysCoin.
                    giftPanelView.updateCash(sendGiftResp.getCoin() + AppStatus.ownUserInfo.sysCoin);
                }
             }
         }
    }
    private void showVip() {
        // Records where the VIP prompt came from before showing it. The dialog's only action goes
        // to the VIP page.
        AppStatus.pointId= PointIdStatus.DYNAMICGENDERTOPICS;
        final GoToChargeOrSendGiftsDialog mIntegralExchangeDialog = new GoToChargeOrSendGiftsDialog(getActivity());
        mIntegralExchangeDialog.setContext(mActivity.getString(R.string.tips_vip_topic));
        mIntegralExchangeDialog.show();
        mIntegralExchangeDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(getContext());
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicOperateEvent event) {
        if(list == null)
            return;

        int index = -1;
        for(int i = 0; i < list.size(); i++){
            if(event.getDynamicId() == list.get(i).getId()){
                index = i;
                 break;
            }
        }
        if(index != -1){
             adapter.remove(index);
        }
        index = -1;
        synchronized (topLock) {
        for(int i = 0; i <  topDynamicList.size(); i++){
            if(topDynamicList.get(i).getId() == event.getDynamicId()){
                index = i;
                 break;
            }
        }
        if(index != -1 && index <  topDynamicList.size()){
             topDynamicList.remove(index);
         }
        }
         // Re-evaluated because the removal may have emptied the feed.
         if (llNoData != null) {
             if(list.size()>0){
                 llNoData.setVisibility(View.GONE);
             }else {
                 llNoData.setVisibility(View.VISIBLE);
             }
         }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentOperateEvent event) {
        if(list == null)
            return;
        for(DynamicBean bean: list){
            if(bean.getId() == event.getDynamicId()){
                bean.setComments(event.getCommentCount());
                int dynamicPosition = adapter.getHeaderLayoutCount() + list.indexOf(bean);
                adapter.notifyItemChanged(dynamicPosition);
            }
        }
     }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZanOperateEvent event) {
        if(list == null)
            return;
        for(DynamicBean bean: list){
            if(bean.getId() == event.getDynamicId()){
                bean.setLikeFlag(event.isChecked());
                bean.setLikes(event.getZanCount());
                int dynamicPosition = adapter.getHeaderLayoutCount() + list.indexOf(bean);
                adapter.notifyItemChanged(dynamicPosition);
             }
        }
    }
    ScrollCalculatorHelper mScrollCalculatorHelper;

    /**
     * A pinned post is kept for 120000 ms, which is 2 minutes, and checked every 500 ms.
     */
    private static final int TOP_TIME = 1000 * 120;
    private static final int PERIOD = 500;
    //置顶动态时间管理线程
    private Timer topTimer = null;
    private TimerTask topTimerTask = null;
    private final Object topLock = new Object();

    /**
     * Runs on the Timer thread every PERIOD ms. It removes pinned posts older than TOP_TIME from
     * topDynamicList only, so they leave the visible feed at the next page-one refresh. A post
     * submitted at time t goes at the first tick after t plus 120000.
     */
    private void startTimer() {
        topTimer = new Timer();
        topTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (topLock) {
                Iterator iterator = topDynamicList.iterator();
                while (iterator.hasNext()) {
                    DynamicBean next = (DynamicBean) iterator.next();
                    // submitTime is compared with System.currentTimeMillis(), so it is read as
                    // epoch milliseconds.
                    if (System.currentTimeMillis() - next.getSubmitTime() > TOP_TIME) {
                        Log.d("TAG", "run: -----------轮询判断  ===》时间到了，移除这条置顶动态" + next.getContent());
                        iterator.remove();
                    }
                }
                // With no pinned posts left, the timer stops itself and clears both fields under
                // the lock, so the next confirmed submit can start a new one.
                if (topDynamicList.size() == 0) {
                    topTimerTask.cancel();
                    topTimer.cancel();
                    topTimerTask = null;
                    topTimer = null;
                }
                }
            }
        };
        topTimer.schedule(topTimerTask, 0, PERIOD);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicBean dynamicBean) {
        if(is_home_hot){
            if (topDynamicList==null) topDynamicList=new  ArrayList<>();
            synchronized (topLock) {
            if (dynamicBean.isSubmit() == 1) {
                topDynamicList.add(0, dynamicBean);
                // The post is added to the pinned list and, through the adapter, to the visible
                // feed, so both show it at position 0.
                adapter.addData(0, dynamicBean);
            }else if (dynamicBean.isSubmit() == 2) {
                int index = -1;
                //找到发表的动态
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCustomId() == dynamicBean.getCustomId()) {
                        index=i;
                        list.get(i).setId(dynamicBean.getId());
                        list.get(i).setSubmitTime(dynamicBean.getSubmitTime());
                        list.get(i).setSubmit(dynamicBean.isSubmit());
                        list.get(i).setUrls(dynamicBean.getUrls());
                        list.get(i).setCover(dynamicBean.getCover());
                        break;
                    }
                }
                if (index != -1) {
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + index);
                }
                // The timer starts only on confirmation, so the two-minute window counts from the
                // server's submitTime.
                if (topTimer == null) {
                    startTimer();
                }
            }else {
                int index = -1;
                int temp = -1;
                //从主列表找到要删除，移除
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCustomId() == dynamicBean.getCustomId()) {
                        temp = i;
                        break;
                    }
                }
                if (temp != -1) {
                    adapter.remove(temp);
                }
                index = -1;
                //从置顶表里找到要删除的移除
                for (int i = 0; i <  topDynamicList.size(); i++) {
                    if (topDynamicList.get(i).getCustomId() == dynamicBean.getCustomId()) {
                        index = i;
                        break;
                    }
                }
                if (index != -1 && index < topDynamicList.size()) {
                    topDynamicList.remove(index);
                }
            }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent gotoTopEvent) {
        if (isShow&&recyclerview!=null) {
         recyclerview.smoothScrollToPosition(0);
        }
    }

    /**
     * Tracks visibility from setUserVisibleHint so GotoTopEvent affects only the visible page.
     */
    private   boolean isShow=false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (!isVisibleToUser) {
            isShow = false;
            GSYVideoManager.onPause();
            GSYVideoManager.releaseAllVideos();
        } else {
            isShow = true;
            if (mScrollCalculatorHelper != null) {
                mScrollCalculatorHelper.setResume(recyclerview,true);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
    }
}

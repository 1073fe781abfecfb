/*
 * Shows one user's posts for a profile passed in as a serialized argument, paging them from the
 * server into a list drawn by HotDynamicAdapter. initView inflates the layout, binds views,
 * registers with EventBus and reads the argument; onActivityCreated then uses the profile either
 * to wire pull-to-refresh and load-more or to show an empty state, and onLazyLoadData starts the
 * first refresh. getData keeps pagerNo and hasNext in step with each reply. EventBus handlers edit
 * the shared list after gift sends and deletions. A gift panel, inflated from a ViewStub on first
 * use, sends gifts through ChatApplication or opens a recharge prompt.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.DynamicOperateEvent;
import com.zennolio.usee.module_work.Event.RefreshEvent;
import com.zennolio.usee.module_work.Event.ShowSendGiftViewEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.dynamic.AddDynamicActivity;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicDynamicActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicListActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.adapter.HotDynamicAdapter;
import com.zennolio.usee.module_work.adapter.TopicAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.chat.picker.util.ScreenUtil;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.DynamicBean;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.entity.TopicBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class PersonalDynamicFragment extends LazyLoadFragment {
    /**
     * First page number; refresh resets pagerNo to it, and getData compares against it to tell a
     * first-page load from a load-more.
     */
    public static final int PAGER_START = 1;
    int pagerNo = PAGER_START;
    View rootView;
    Unbinder unbinder;
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_NEARBY = 3;
    public static final int TYPE_MY = 4;
    public static final int TYPE_MY_PRAISE = 5;
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Argument key that newInstance writes the profile under and initView reads it back from.
     */
    public static final String KEY_DATA = "KEY_DATA";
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
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.save_button)
    TextView saveButton;
    @BindView(R.id.rl_no_data)
    LinearLayout rlNoData;
    /**
     * Created in initView and held by the adapter as its data, so each clear, add or remove here
     * needs a matching adapter notify to keep the screen in step.
     */
    private List<DynamicBean> list;
    private HotDynamicAdapter adapter;
    private TopicAdapter topicAdapter;
    private List<TopicBean> topicList;
    /**
     * Copied from each reply's isHasNext; once false, getData rejects further pages, but a refresh
     * (pagerNo back at PAGER_START) still goes through.
     */
    private boolean hasNext=true;
    private int type = -1;
    private GiftPanelView giftPanelView;
    /**
     * Mirrors setUserVisibleHint so that a RefreshEvent only loads more on the page the user can
     * see.
     */
    private boolean isShow;

    /**
     * Taken from the profile in onActivityCreated; when false, no refresh or load-more listener is
     * attached and the list stays hidden.
     */
    private boolean communityComment;

    /**
     * Owner of the posts being requested; also compared with the logged-in user to choose the
     * empty-state text.
     */
    private long userId;
    AnchorInformationEntity.DataBean data;
    int position;
    /**
     * The profile travels in the fragment arguments, which the framework keeps when it re-creates
     * the fragment.
     */
    public static PersonalDynamicFragment newInstance(AnchorInformationEntity.DataBean data) {
        Bundle arg = new Bundle();
        arg.putSerializable(KEY_DATA, data);
        PersonalDynamicFragment fragment = new PersonalDynamicFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //知否有动态
        communityComment = data.getUserPersonalInfo().isCommunityComment();
        userId = data.getUserPersonalInfo().getId();
        if (communityComment) {
            // Resetting pagerNo lets getData skip the hasNext guard and makes its success path
            // clear the list before adding the first page.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                pagerNo = PAGER_START;
                FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
                getData();
            });
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                // The page number is raised before the request; onFailure lowers it again, so if
                // page 3 fails pagerNo drops back to 2 and the next load-more asks for page 3
                // again.
                pagerNo++;
                FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
                getData();
            });
            rlNoData.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            initData();
        } else {
            setNoDynamic();
        }

    }

    /**
     * The profile owner gets an upload prompt plus a visible upload button; any other viewer only
     * gets a "no posts" message.
     */
    private void setNoDynamic() {
        rlNoData.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        if (userId == AppStatus.ownUserInfo.getUserId()) {
            tvNodataTip.setText(mActivity.getString(R.string.go_to_upload_dynamic));
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(mActivity.getString(R.string.upload_dynamic));
        } else {
            tvNodataTip.setText(mActivity.getString(R.string.has_no_dynamic));
        }

    }

    /**
     * The adapter is given the same list object that getData fills; item clicks use the click
     * index directly on list to pick the post to open.
     */
    private void initData() {
        adapter = new HotDynamicAdapter(list);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean dynamicBean = list.get(position);
                DynamicDetailActivity.startActivity(getContext(), String.valueOf(dynamicBean.getId()));
            }
        });
        // Gift requests on a null post or on the viewer's own post are ignored; others are posted
        // as ShowSendGiftViewEvent for an EventBus subscriber to handle.
        adapter.setListener(new HotDynamicAdapter.ExtraClickListener() {
            @Override
            public void onSendGift(DynamicBean bean) {
                if (null == bean) {
                    return;
                }
                if (bean.getUserId() != AppStatus.ownUserInfo.getUserId()) {
                    EventBus.getDefault().post(new ShowSendGiftViewEvent(bean));
                }
            }

            @Override
            public void needVip() {
                showVip();
            }
        });
    }
    //动态头部
    private void addHeadView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_dynamic_head, null);
        RecyclerView recyclerView = headView.findViewById(R.id.head_dynamic);
        adapter.addHeaderView(headView);
        topicAdapter = new TopicAdapter(topicList);
        recyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // getTopicList asks for three topics and then appends a "more" entry, so when
                // three arrive that entry sits at index 3 and opens the full topic list with
                // request code 1.
                if (i == 3) {
                    TopicListActivity.startActivityForResult(getActivity(), 1);
                } else {
                    TopicDynamicActivity.startActivity(getActivity(), topicList.get(i).getTitle());
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Splits the width left over after four 80dp cells into eight equal margins; on a
                // 1080 px screen at density 3, (1080 - 4 * 240) / 8 = 15 px on each side of every
                // cell.
                float space = (ScreenUtil.getDisplayWidth() - Utility.dip2px(getContext(), 80) * 4) / (4 * 2.0F);
                Log.d("TAG", "getItemOffsets: ====" + space);
                outRect.left = (int) space;
                outRect.right = (int) space;
            }
        });
        recyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(getContext(), 4));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                int id = topicList.get(i).getId();
                DynamicDetailActivity.startActivity(getContext(), String.valueOf(id));
            }
        });
        adapter.setListener(new HotDynamicAdapter.ExtraClickListener() {

            @Override
            public void onSendGift(DynamicBean bean) {
                if (null == bean) {
                    return;
                }
                if (bean.getUserId() != AppStatus.ownUserInfo.getUserId()) {
                    EventBus.getDefault().post(new ShowSendGiftViewEvent(bean));
                }
            }

            @Override
            public void needVip() {
                showVip();

            }
        });
        // A touch-down on this layer while the gift panel is open only closes the panel and
        // consumes the event; every other touch returns false and passes on.
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
        //获取话题列表
        getTopicList();

    }

    /**
     * Requests the first page of three topics, then appends a "more" entry that has only a title
     * and refreshes the header grid.
     */
    private void getTopicList() {
        RequestParam param = new RequestParam(HttpAPI.getTopicList());
        param.put("pageNum", 1);
        param.put("pageSize", 3);
        HttpSender.enqueueGet(param, new JsonCallback<BaseResult<BasePager<TopicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<TopicBean>> data) {
                topicList.addAll(data.getData().getPage().getResult());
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

        // Blocks only load-more past the last page. Both refresh animations are still finished so
        // the spinner stops, unless the views were already unbound.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (null==refreshLayout){
                return;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        RequestParam param = new RequestParam(HttpAPI.getFollowDynamicList());
        //个人动态
        param.put("type", 7);
        param.put("longitude", AppStatus.ownUserInfo.getLongitude());
        param.put("latitude", AppStatus.ownUserInfo.getLatitude());
        // pagerNo is the refresh or load-more page prepared by the listeners; the page size is
        // fixed at 20.
        param.put("pageNum", pagerNo);
        param.put("topFlag", false);
        param.put("pageSize", 20);
        param.put("userId", userId);

        HttpSender.enqueueGet(param, new JsonCallback<BaseResult<BasePager<DynamicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<DynamicBean>> data) {
                // Replies can arrive after onDestroyView, when unbind has nulled refreshLayout and
                // the other views, so nothing is touched then.
                if (null==refreshLayout){
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // hasNext is updated before the result is checked, so an empty last page still
                // stops further load-more requests.
                hasNext = data.getData().getPage().isHasNext();
                List<DynamicBean> result = data.getData().getPage().getResult();

                // On a non-empty page, the first page replaces the list and later pages append to
                // it. On an empty page, the first page switches to the empty state and a later
                // page only shows a toast.
                if (null != result && result.size() > 0) {
                    if (pagerNo == PAGER_START) {
                        list.clear();
                    }
                    rlNoData.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    list.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    if (pagerNo == PAGER_START) {
                        setNoDynamic();
                    } else {
                        ToastUtil.showToast(ApplicationUtils.getString(R.string.refresh_nomoredata));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Undoes the increment made by the load-more listener so the same page is
                // requested on the next attempt; a failed first page leaves pagerNo at
                // PAGER_START.
                if (pagerNo > PAGER_START) {
                    pagerNo--;
                }
                if (null==refreshLayout){
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        giftPanelView = null;
    }

    @Override
    public void onLazyLoadData() {
        refreshLayout.autoRefresh();

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_personal_dynamic, container, false);
        list = new ArrayList<>();
        topicList = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        data = (AnchorInformationEntity.DataBean) getArguments().getSerializable(KEY_DATA);
        return rootView;
    }

    /**
     * Creates the panel on first use, then loads it with the recipient, the post the gift is for
     * and the viewer's current cash before showing it.
     */
    private void showSendGiftsView(long uid, String name, long momentId) {
        if (giftPanelView == null) {
            initGiftPaneView();
        }
        SimpleUserInfo info = new SimpleUserInfo();
        info.nickname = name;
        info.uid = uid;
        info.userCash = AppStatus.ownUserInfo.userCash;
        info.momentId = momentId;
        giftPanelView.updateSendUser(info);
        giftPanelView.show();
    }

    private void initGiftPaneView() {
        // A ViewStub can be inflated only once because it is removed from its parent, which is why
        // the panel is cached and showSendGiftsView checks it for null.
        View vs = ((ViewStub) rootView.findViewById(R.id.vs_gift_panel)).inflate();
        GiftPanelView giftPanelView = (GiftPanelView) vs;
        giftPanelView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {
                showGoToRechargeDialog();
            }

            @Override
            public void onGiftPanelViewHide(Gift gift) {

            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo entity) {
                sendGiftMessage(gift, entity);
            }
        });
        this.giftPanelView = giftPanelView;

    }

    //发送赠送礼物的消息
    private void sendGiftMessage(Gift gift, SimpleUserInfo entity) {
        // Cost is unit price times count, e.g. price 10 and count 3 give 30. Only non-user gifts
        // are checked against the recharge threshold, and the last sendGiftMessage argument
        // carries the isUserGift result.
        int totalPrice = gift.getPrice() * gift.getCount();
        if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(totalPrice)) {
            showGoToRechargeDialog();
            return;
        }
        if (GotoWebViewUtil.isUserGift(gift.getType())) {
            ChatApplication.getInstance().sendGiftMessage(entity.uid, gift.getId(), gift.getCount(), entity.momentId, true);
        } else {
            ChatApplication.getInstance().sendGiftMessage(entity.uid, gift.getId(), gift.getCount(), entity.momentId, false);
        }

    }

    /**
     * The listener is attached after show; tapping it opens the recharge screen and closes the
     * dialog.
     */
    private void showGoToRechargeDialog() {
        GoToChargeDialog dialog = new GoToChargeDialog(getContext());
        dialog.setContext(mActivity.getString(R.string.go_to_charge));
        dialog.show();
        dialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getContext());
                dialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp sendGiftResp) {
        // Only successful sends tied to a post (positive moment id) are handled. The post's coin
        // count grows by the total price, and the row is refreshed at its list index plus the
        // header count, since adapter positions include headers.
        if (sendGiftResp.getErr().getCode() == 0) {
            if (sendGiftResp.getMomentId() <= 0) {
                return;
            }
            for (DynamicBean bean : list) {
                if (bean.getId() == sendGiftResp.getMomentId()) {
                    bean.setCoins((int) (bean.getCoins()+sendGiftResp.getTotalPrice()));
                    adapter.notifyItemChanged(list.indexOf(bean) + adapter.getHeaderLayoutCount());
                }
            }
            if (giftPanelView != null) {
                // The panel's balance is set to the reply's coin value plus the viewer's sysCoin.
                giftPanelView.updateCash(sendGiftResp.getCoin() + AppStatus.ownUserInfo.sysCoin);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        if (isShow) {
            if (communityComment) {
                refreshLayout.autoLoadMore();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isShow = true;
        } else {
            isShow = false;
        }

    }

    @OnClick(R.id.save_button)
    public void onViewClicked() {
        AddDynamicActivity.startActivity(getContext());
    }

    /**
     * Shows a VIP prompt; tapping its action opens the VIP page, and the listener is attached
     * after show.
     */
    private void showVip() {
        GoToChargeOrSendGiftsDialog dialog = new GoToChargeOrSendGiftsDialog(getActivity());
        dialog.setContext(mActivity.getString(R.string.tips_vip_topic));
        dialog.show();
        dialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(getContext());
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicOperateEvent operateEvent){
        // The list is null until initView has run, so events that arrive earlier are dropped.
        if (null==list){
            return;
        }
        int index=-1;
        for (int i=0;i<list.size();i++){
            if (operateEvent.getDynamicId()==list.get(i).getId()){
                index=i;
                break;
            }
        }
        if (index!=-1){
            adapter.remove(index);
        }

    }
}

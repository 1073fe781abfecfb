/*
 * Shows one profile's secrets as a paged list inside a pull-to-refresh layout, fetching pages from
 * one of two endpoints depending on whether the profile owner is an anchor. initView inflates and
 * binds the views, creates the backing list, registers with EventBus and reads the profile from
 * the arguments. onActivityCreated then wires the refresh and load-more listeners and builds the
 * adapter over that list, and onLazyLoadData starts the first refresh. The listeners and getData
 * share the paging state pagerNo and hasNext. Adapter callbacks lead to paid listening, confirmed
 * deletion (removed from the list via a broadcast event), or audio recording handled by the host
 * activity.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.RefreshEvent;
import com.zennolio.usee.module_work.Event.SecretOpeart;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.SecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.privateEavesdropping.AskSheTheSecretActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.PersonalSecretListAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.entity.ListenSecretResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class PersonalSecretListFragment extends LazyLoadFragment {
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_MINE = 2;
    /**
     * Argument key under which newInstance stores the profile and initView reads it back.
     */
    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_TYPE = "KEY_TYPE";
    LinearLayoutManager linearLayoutManager;
    /**
     * True while the server reports another page; only overwritten when a page result is non-null,
     * and consulted by getData before requesting any page after the first.
     */
    private boolean hasNext = true;
    /**
     * 1-based page to request next: reset to PAGER_START on refresh, incremented on load-more and
     * decremented again when that load fails.
     */
    int pagerNo = PAGER_START;
    /**
     * A compile-time constant, so pagerNo's initializer above may use it despite being declared
     * first.
     */
    private static final int PAGER_START = 1;

    //下拉刷新
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    //上拉加载
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    /**
     * Profile whose secrets are listed; getData reads its user info for the endpoint and id, so
     * initView must have set it before the first load.
     */
    AnchorInformationEntity.DataBean  data;
    private PersonalSecretListAdapter adapter;
    /**
     * Rows shown by the adapter; created in initView, which runs before initHotDynamic passes it
     * to the adapter.
     */
    private List<SecretBean> list;
    Unbinder unbinder;
    View rootView;
    private RequestParam requestParam;
    /**
     * Mirrors the visibility hint; RefreshEvent only loads more while this is true.
     */
    private boolean isShow;

    /**
     * Stores the profile as a Serializable argument, so it is restored with the fragment's
     * arguments when the fragment is recreated.
     */
    public static PersonalSecretListFragment newInstance(AnchorInformationEntity.DataBean data) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, data);
        PersonalSecretListFragment fragment = new PersonalSecretListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * refreshLayout is null after onDestroyView unbinds the views, so the call is skipped then;
     * otherwise it starts the refresh listener below.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A pull resets to the first page, which makes getData clear the list before adding the
        // response.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///"+R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        // The page number is raised before the request; onFailure lowers it again, e.g. on page 3
        // a load-more asks for 4 and a failure returns to 3.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///"+R.drawable.refresh_loading, loadmore);
            getData();
        });
        initHotDynamic();
    }

    private void initHotDynamic() {
        adapter = new PersonalSecretListAdapter(list);
        adapter.bindToRecyclerView(recyclerview);
        linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);

        // Adapter callbacks are routed to navigation, to this fragment's listen and delete
        // requests, or to the host activity's audio recording.
        adapter.setListener(new PersonalSecretListAdapter.onListener() {
            @Override
            public void moreSecret(int questionId) {
                //跳转列表
                OfficalQuestionListActivity.startThisActivity(mActivity,questionId);
            }

            @Override
            public void secretHistory() {
                //查看历史
                OfficalQuestionHistoriesActivity.startThisActivity(mActivity);
            }

            @Override
            public void submitSecret(int toUserId, String toUserHeadImage, String toUserNickname, int toUserSex) {
                //提问
                AskSheTheSecretActivity.skSheTheSecretaActivity(mActivity,toUserHeadImage,toUserNickname,toUserId,toUserSex);
            }

            @Override
            public void heardSecret(int position, int questionId) {
                PersonalSecretListFragment.this.heardSecret(position,questionId);
            }

            // When fillterChannle returns true the secret is requested directly; otherwise the VIP
            // dialog is shown, whose watch button still leads to heardSecret.
            @Override
            public void showNotVipDialog(int position, int questionId) {
                if (GotoWebViewUtil.fillterChannle()){
                    //聆听秘密为免费聆听，不是Vip
                    heardSecret(position,questionId);
                } else {
                    //弹窗提示开通Vip权限
                    showVip(position,questionId);
                }
            }

            // The delete request is sent only after the user confirms in the dialog.
            @Override
            public void delSecret(int questionId) {
                DialogDeletePhoto dialogDeletePhoto = new DialogDeletePhoto(mActivity);
                dialogDeletePhoto.show();
                dialogDeletePhoto.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
                    @Override
                    public void onDelete() {
                        PersonalSecretListFragment.this.delSecret(questionId);
                    }
                });

            }

            @Override
            public void toUserInfo(int userId) {
                UserPersonalInfoActivity.startActivity(mActivity,userId);
            }

            // These recording callbacks cast mActivity to UserPersonalInfoActivity, so they
            // require that activity as host; the question id is stored on it before the permission
            // request.
            @Override
            public void onStartAudioRecord(int curQuestionId) {
                ((UserPersonalInfoActivity)mActivity).curQuestionId = curQuestionId;
                ((UserPersonalInfoActivity)mActivity).getAudioPermession();
            }

            @Override
            public void onEndAudioRecord(int curQuestionId, boolean isCancel) {
                ((UserPersonalInfoActivity)mActivity).curQuestionId = curQuestionId;
                ((UserPersonalInfoActivity)mActivity).onEndAudioRecord(curQuestionId,isCancel);
            }

            @Override
            public void cancelAudioRecord(boolean isCancel) {
                ((UserPersonalInfoActivity)mActivity).cancelAudioRecord(isCancel);
            }
        });
    }

    /**
     * Returns false until initHotDynamic has created the adapter.
     */
    public boolean isTouched(){
        if (adapter!=null){
            return adapter.isTouched();
        }
        return false;
    }

    /**
     * Marks AppStatus.pointId before posting the listen request. On Code.OK it asks for the audio
     * and storage permissions, and once granted plays the row at position with the returned read
     * count and stores the returned coin balance as the user's cash. A 304 code opens the recharge
     * dialog, any other code toasts the server message, and denied permissions play nothing.
     */
    private void heardSecret(int position, int questionId) {
        AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
        HttpSender.enqueuePost(new RequestParam(HttpAPI.listenSecret(questionId)), new JsonCallback<BaseResult<ListenSecretResult>>() {

            @Override
            public void onSuccess(final BaseResult<ListenSecretResult> respone) {
                if (respone.getCode() == Code.OK) {
                    mActivity.OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                        @Override
                        public void onGranted() {
                            adapter.playAudio(mActivity, position, respone.getData().getReadCount());
                            AppStatus.ownUserInfo.setUserCash(respone.getData().getCoin());
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {

                        }
                    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (respone.getCode() == 304) {
                    showGoToRechargeDialog();
                } else {
                    ToastUtil.showToast(respone.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * On Code.OK it posts a SecretOpeart event instead of editing the list; onEvent(SecretOpeart)
     * in this and any other registered subscriber removes the matching row. Other codes show
     * nothing here.
     */
    private void delSecret(int questionId) {
        HttpSender.enqueueDeleteForm(new RequestParam(HttpAPI.delQuestion(questionId)), new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult result) {
                if (result.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.delete_success);
                    EventBus.getDefault().post(new SecretOpeart(questionId,1));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    private void getData() {
        // Playback is stopped before reloading so audio does not keep playing for a row the new
        // data may move or drop.
        if (AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
        }
        // The first page always loads; later pages only while hasNext is true. If the last page
        // reported no next one, load-more takes the else branch, and its increment of pagerNo
        // stays until a refresh resets it.
        if (hasNext || pagerNo == PAGER_START) {

            AnchorInformationEntity.DataBean.UserPersonalInfoBean userInfo = data.getUserPersonalInfo();
            // Anchors and ordinary users are served by different endpoints, both keyed by the
            // profile's user id.
            if (userInfo.isAnchor()){
                requestParam = new RequestParam(HttpAPI.anchorSecret(userInfo.getId()));
            } else {
                requestParam = new RequestParam(HttpAPI.userSecret(userInfo.getId()));
            }

            requestParam.put("pageNum", pagerNo);
            // Pages hold 20 rows, e.g. page 3 covers rows 41 to 60 on the server.
            requestParam.put("pageSize", 20);
            HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<BasePager < SecretBean>>>() {


                @Override
                public void onSuccess(BaseResult<BasePager<SecretBean>> result) {
                    // Both indicators are finished whichever one started; the null check covers a
                    // response arriving after the views were unbound.
                    if (PersonalSecretListFragment .this.refreshLayout != null) {
                        PersonalSecretListFragment.this.refreshLayout.finishRefresh();
                        PersonalSecretListFragment.this.refreshLayout.finishLoadMore();
                    }
                    // The first page replaces the content; later pages append to it.
                    if (pagerNo == PAGER_START) {
                        list.clear();
                    }
                    // A null page result leaves both the rows and hasNext as they were.
                    if (result.getData().getPage().getResult()!=null) {
                        list.addAll(result.getData().getPage().getResult());
                        hasNext = result.getData().getPage().isHasNext();
                    }
                    adapter.notifyDataSetChanged();
                    // Shows the empty-state view and its text only when no rows remain after this
                    // response.
                    if (llNoData != null) {
                        if (list.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            tvNodataTip.setText(ApplicationUtils.getString(R.string.no_secret));
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // the first page is never lowered below PAGER_START.
                    if (pagerNo > PAGER_START) {
                        pagerNo--;
                    }
                    if (refreshLayout != null) {
                        PersonalSecretListFragment.this.refreshLayout.finishRefresh();
                        PersonalSecretListFragment.this.refreshLayout.finishLoadMore();
                    }
                }
            });
        } else {
            // No more pages: toast a notice and stop any running indicator.
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; unbinding then nulls every bound view, which is
        // why late callbacks null-check them.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        if (AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
        }
    }

    @Override
    public void onLazyLoadData() {
        // The first lazy load goes through autoRefresh, so it follows the same path as a manual
        // pull-to-refresh.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新，
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_secret_list_personal, container, false);
        // The list is created here, before onActivityCreated hands it to the adapter.
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        // Registered once per view and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
//        初始化页面
        data = (AnchorInformationEntity.DataBean) getArguments().getSerializable(KEY_DATA);
        return rootView;
    }

    @Override
    public void initEvent() {

    }

    /**
     * Shown for a 304 response; its button opens the recharge screen and closes the dialog.
     */
    private void showGoToRechargeDialog() {
        final GoToChargeDialog goToCharge = new GoToChargeDialog(getContext());
        goToCharge.setContext(getResources().getString(R.string.go_to_charge));
        goToCharge.show();
        goToCharge.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getContext());
                goToCharge.dismiss();
            }
        });
    }

    /**
     * Offers either listening via heardSecret or opening the VIP page through GotoWebViewUtil.
     */
    private void showVip(int position, int questionId) {
        GotoVipOrWatchDialog gotoVipOrWatchDialog = new GotoVipOrWatchDialog(getActivity());
        gotoVipOrWatchDialog.setContext(mActivity.getString(R.string.tips_heard_secret));
        gotoVipOrWatchDialog.setLeftText(mActivity.getString(R.string.want_to_listen));
        gotoVipOrWatchDialog.show();
        gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
            @Override
            public void onGotoWatchClick() {
                //去观看
                heardSecret(position,questionId);
            }

            @Override
            public void onBeVipClick() {
                //成为Vip
                GotoWebViewUtil.goToVip(mActivity);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        // recyclerview is null once the view has been unbound, so the event is ignored then.
        if (recyclerview != null) {
            recyclerview.smoothScrollToPosition(0);
        }
    }

    /**
     * Finds the first row whose id equals the event's question id and removes it through the
     * adapter; if no row matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecretOpeart opeart) {
        if (list == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (opeart.getQuestionId() == list.get(i).getId()) {
                position = i;
                break;
            }
        }
        if (position!=-1){
            adapter.remove(position);
        }

    }

    /**
     * Keeps isShow in step with whatever visibility the parent or pager reports.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            isShow = true;
        } else {
            isShow = false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only a visible fragment reacts, and it loads the next page rather than refreshing from
        // the first.
        if (isShow){
            refreshLayout.autoLoadMore();
        }
    }
}

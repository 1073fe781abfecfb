/*
 * Loads pages of SecretBean items from the HttpAPI.mineQuestion() endpoint into a pull-to-refresh
 * RecyclerView, 20 per page, and routes the adapter's row actions to other screens, to a paid
 * listen request or to a confirmed delete. onActivityCreated wires the refresh and load-more
 * listeners, which both set pagerNo and call getData, then calls autoRefresh so the first page
 * loads at once. list, pagerNo and hasNext are shared between those listeners and the network
 * callbacks. EventBus events scroll to the top while the fragment is visible, remove a deleted
 * question by id, or force a reload; registration starts in onCreateView and ends in
 * onDestroyView.
 */
package com.zennolio.usee.module_work.activity.secret;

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

import com.ixderen.module.lib.base.BaseFragment;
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
import com.zennolio.usee.module_work.Event.JumpMyAskEvent;
import com.zennolio.usee.module_work.Event.SecretOpeart;
import com.zennolio.usee.module_work.GsonEntity.SecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.privateEavesdropping.AskSheTheSecretActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.SecretListAdapter;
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

/**
 * 秘密 类型见TYPE  常量
 */
public class MineQuestionListFragment extends BaseFragment {
    public static final int TYPE_INDEX = 1;       //首页
    public static final String KEY_TYPE = "KEY_TYPE";       //Bundle的key
    public static final int TYPE_MINE = 2;       //我的
    /**
     * First page number sent as pageNum, and the value that marks a getData call as a full reload
     * rather than an append.
     */
    private static final int PAGER_START = 1;

    /**
     * Creates a new instance carrying an empty arguments Bundle.
     */
    public static MineQuestionListFragment getThis() {
        MineQuestionListFragment fragment = new MineQuestionListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_secret_list, container, false);
        // list must exist before onActivityCreated builds the adapter around it, and the
        // ButterKnife binding fills the @BindView fields used there.
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers run only while
        // this view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    View rootView;
    /**
     * Whether the last successful page reported more pages; starts true so the first load-more is
     * allowed.
     */
    private boolean hasNext = true;
    LinearLayoutManager linearLayoutManager;
    private SecretListAdapter adapter;
    private List<SecretBean> list;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Binding from onCreateView; unbinding in onDestroyView sets the view fields back to null,
     * which is why the network callbacks check them for null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh resets to the first page, so getData clears the list before adding
        // results.
        refreshLayout.setOnRefreshListener(e -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        // Load-more advances the page before fetching; getData's onFailure steps it back, so a
        // retry asks for the same page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // The adapter has to exist before autoRefresh, because the load callback calls
        // adapter.notifyDataSetChanged.
        initHotDynamic();
        //自动刷新
        refreshLayout.autoRefresh();
    }

    /**
     * The adapter wraps the shared list, so later changes to list only need notifyDataSetChanged;
     * each adapter callback maps to navigation, a listen request, the VIP dialog or a delete
     * confirmation.
     */
    private void initHotDynamic() {
        adapter = new SecretListAdapter(list);
        adapter.bindToRecyclerView(recyclerview);

        linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter.setListener(new SecretListAdapter.onListener() {

            @Override
            public void moreSecret(int questionId) {
                OfficalQuestionListActivity.startThisActivity(mActivity, questionId);
            }

            @Override
            public void secretHistory() {
                OfficalQuestionHistoriesActivity.startThisActivity(mActivity);
            }

            @Override
            public void submitSecret(int toUserId, String toUserHeadImage, String toUserNickname, int toUserSex) {
                AskSheTheSecretActivity.skSheTheSecretaActivity(mActivity, toUserHeadImage, toUserNickname, toUserId, toUserSex);
            }

            @Override
            public void heardSecret(int position, int id) {
                MineQuestionListFragment.this.heardSecret(position, id);
            }

            @Override
            public void showNotVipDialog(int currentPosition, int id) {
                MineQuestionListFragment.this.showVip(currentPosition, id);
            }

            @Override
            public void delSecret(int questionId) {
                // The delete request is sent only after the user confirms in this dialog.
                DialogDeletePhoto photo = new DialogDeletePhoto(mActivity);
                photo.show();
                photo.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
                    @Override
                    public void onDelete() {
                        MineQuestionListFragment.this.delSecret(questionId);
                    }
                });
            }

            @Override
            public void toUserInfo(int readUserId) {
                UserPersonalInfoActivity.startActivity(MineQuestionListFragment.this.mActivity, readUserId);
            }


        });
    }

    /**
     * 听秘密 点击偷听
     */
    private void heardSecret(int currentPosition, int id) {
        // 需要传入某个点的标记id
        AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
        // Posts a listen request for question id. On Code.OK the adapter plays audio at
        // currentPosition with the returned read count and the cached user cash is replaced by the
        // returned coin balance; a code of 304 opens the recharge dialog instead; any other code
        // shows the server message as a toast.
        HttpSender.enqueuePost(new RequestParam(HttpAPI.listenSecret(id)), new JsonCallback<BaseResult<ListenSecretResult>>() {
            @Override
            public void onSuccess(BaseResult<ListenSecretResult> response) {
                if (response.getCode() == Code.OK) {
                    adapter.playAudio(mActivity, currentPosition, response.getData().getReadCount());

                    // 更新本地记录的金额
                    AppStatus.ownUserInfo.setUserCash(response.getData().getCoin());
                } else if (response.getCode() == 304){
                    showGoToRechargeDialog();
                }else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void delSecret(int id) {
        // On Code.OK this posts SecretOpeart instead of editing the list, so onEvent(SecretOpeart)
        // removes the row here and in any other registered subscriber; non-OK results show
        // nothing.
        HttpSender.enqueueDeleteForm(new RequestParam(HttpAPI.delQuestion(id)), new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult result) {
                if (result.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.delete_success);
                    EventBus.getDefault().post(new SecretOpeart(id, 1));
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }


    /**
     * Page currently requested, shared by both listeners and the getData callbacks.
     */
    int pagerNo = PAGER_START;

    /**
     * 获取数据
     */
    private void getData() {
        // Stops any audio before the rows it belongs to are reloaded or extended.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        // Only load-more is blocked once hasNext is false; a refresh at PAGER_START always runs.
        // E.g. after page 3 reports hasNext false, load-more sets pagerNo to 4 and this returns
        // after a toast, finishing both spinners so neither stays in a loading state.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(com.zennolio.usee.module_work.R.string.text_no_next_page);
            if (null != refreshLayout) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam params = new RequestParam(HttpAPI.mineQuestion());
        params.put("pageNum", pagerNo);
        params.put("pageSize", 20);
        HttpSender.enqueueGet(params, new JsonCallback<BaseResult<BasePager<SecretBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<SecretBean>> response) {
                // One callback serves both refresh and load-more, so both indicators are finished;
                // the null check covers a response arriving after onDestroyView unbound the views.
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A first-page result replaces the list and later pages append: a refresh
                // returning 20 rows then a page 2 with 5 items leaves 25 rows.
                if (pagerNo == PAGER_START) {
                    list.clear();
                }

                // hasNext changes only on an OK response carrying a result list; otherwise the
                // list stays as cleared or as it was.
                if (response.getCode() == Code.OK && response.getData() != null
                        && response.getData().getPage().getResult() != null) {
                    list.addAll(response.getData().getPage().getResult());
                    hasNext = response.getData().getPage().isHasNext();
                }
                adapter.notifyDataSetChanged();
                // The empty view appears whenever no rows remain, including after a non-OK
                // first-page response.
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
                // Rolls back the load-more increment so the next load-more requests the same page;
                // a failed refresh stays at PAGER_START.
                if (pagerNo > PAGER_START) {
                    pagerNo--;
                }
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Stops playback started from this list so it does not outlive the view.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
    }


    /**
     * Shown when a listen request returns code 304; its confirm action opens RechargeActivity and
     * dismisses the dialog.
     */
    private void showGoToRechargeDialog() {
        GoToChargeDialog goToChargeDialog = new GoToChargeDialog(getContext());
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getContext());
                goToChargeDialog.dismiss();
            }
        });
    }

    /**
     * Opened by the adapter for the listen action at currentPosition; one button retries
     * heardSecret with the same position and id, the other opens the VIP page through
     * GotoWebViewUtil.
     */
    private void showVip(int currentPosition, int id) {
        GotoVipOrWatchDialog dialog = new GotoVipOrWatchDialog(getActivity());
        dialog.setContext(mActivity.getString(R.string.tips_heard_secret));
        dialog.setLeftText(mActivity.getString(R.string.want_to_listen));
        dialog.show();
        dialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
            @Override
            public void onGotoWatchClick() {
                heardSecret(currentPosition, id);
            }

            @Override
            public void onBeVipClick() {
                GotoWebViewUtil.goToVip(mActivity);

            }
        });
    }

    /**
     * Mirrors the user-visible hint so GotoTopEvent scrolls only the page the user is looking at.
     */
    private boolean isShow;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isShow = true;
        } else {
            isShow = false;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        if (isShow) {
            // recyclerview is null once the view has been unbound.
            if (null != recyclerview) {
                recyclerview.smoothScrollToPosition(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecretOpeart opeart) {
        if (null == list) {
            return;
        }
        // Linear search for the first row whose id equals the event's question id; if the question
        // is not among the loaded rows, nothing is removed.
        int postion = -1;
        for (int i = 0; i < list.size(); i++) {
            if (opeart.getQuestionId() == list.get(i).getId()) {
                postion = i;
                break;
            }
        }
        if (postion == -1) {
            return;
        }
        adapter.remove(postion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JumpMyAskEvent event) {
        // Reloads from the first page through the refresh listener whenever a JumpMyAskEvent is
        // posted.
        refreshLayout.autoRefresh();
    }
}

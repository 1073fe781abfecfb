/*
 * Shows a paged, pull-to-refresh list of secrets fetched from the server, with an optional
 * official question pinned at the top of each first page. The refresh and load-more listeners set
 * pagerNo and call getData, whose callback clears or extends the shared list that the adapter
 * renders. Adapter callbacks send row actions to listening, deleting, profile and question
 * screens. Listening and deleting go through HTTP calls whose results update the adapter directly
 * or through EventBus events. EventBus registration and view binding start in onCreateView and
 * must be released in onDestroyView.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.Manifest;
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
import com.zennolio.usee.module_work.GsonEntity.SecretIndexBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.privateEavesdropping.AskSheTheSecretActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.SecretListAdapter;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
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

public class SecretListFragment extends BaseFragment {
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_MINE = 2;

    /**
     * Page numbers start at 1; a request for PAGER_START is a refresh, which skips the hasNext
     * check and clears the list once data arrives.
     */
    private static final int PAGER_START = 1;

    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Not bound by ButterKnife; initHotDynamic creates it.
     */
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;


    private SecretListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows change only after this list is
     * mutated and the adapter is notified.
     */
    private List<SecretBean> list;
    /**
     * Starts true so the first load-more is allowed; only updated when a page result is non-null.
     */
    private boolean hasNext = true;
    /**
     * Mirrors the user-visible hint so only the tab on screen reacts to GotoTopEvent.
     */
    private boolean isShow;
    Unbinder unbinder;
    /**
     * Page of the next or current request: incremented before a load-more, reset on refresh,
     * decremented again if the request fails.
     */
    int pagerNo = PAGER_START;
    View rootView;

    public SecretListFragment() {
    }

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static SecretListFragment getThis() {
        SecretListFragment fragment = new SecretListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_secret_list, container, false);
        // A fresh list is created on each view creation, before initHotDynamic gives it to a new
        // adapter.
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        // Must stay paired with the unregister in onDestroyView, or a second registration of the
        // same subscriber is rejected by EventBus.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh restarts at page 1 and shows the animated loading drawable through
        // Fresco before fetching.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        // Load-more asks for the following page, e.g. after page 2 has loaded, pagerNo becomes 3
        // and getData requests page 3.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // The adapter must exist before autoRefresh starts the first fetch, whose callback
        // notifies it.
        initHotDynamic();
        refreshLayout.autoRefresh();
    }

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
                SecretListFragment.this.heardSecret(position, id);
            }

            @Override
            public void showNotVipDialog(int position, int id) {
                // When fillterChannle returns true, the secret is played straight away; otherwise
                // showVip asks the user to listen or become VIP.
                if (GotoWebViewUtil.fillterChannle()) {
                    heardSecret(position, id);
                } else {
                    showVip(position, id);
                }
            }

            @Override
            public void delSecret(final int questionId) {
                // Deletion is only sent after the user confirms in the delete dialog.
                DialogDeletePhoto photo = new DialogDeletePhoto(mActivity);
                photo.show();
                photo.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
                    @Override
                    public void onDelete() {
                        SecretListFragment.this.delSecret(questionId);
                    }
                });
            }

            @Override
            public void toUserInfo(int userId) {
                UserPersonalInfoActivity.startActivity(mActivity, userId);
            }
        });
    }

    /**
     * Posts a listen request for the secret id; on success, after permissions are granted, the
     * adapter plays the audio at position with the returned read count and the cached user cash is
     * set to the returned coin value.
     */
    private void heardSecret(final int position, final int id) {
        // Shared app-wide state set before every listen request.
        AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
        HttpSender.enqueuePost(new RequestParam(HttpAPI.listenSecret(id)), new JsonCallback<BaseResult<ListenSecretResult>>() {
            @Override
            public void onSuccess(final BaseResult<ListenSecretResult> respone) {
                if (respone.getCode() == Code.OK) {
                    // Playback and the balance update happen only in onGranted; onDenied does
                    // nothing, so the row stays silent after a successful listen request.
                    mActivity.OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                        @Override
                        public void onGranted() {
                            adapter.playAudio(mActivity, position, respone.getData().getReadCount());
                            AppStatus.ownUserInfo.setUserCash(respone.getData().getCoin());
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {

                        }
                    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (respone.getCode() == 304) {
                    showGoToRechargeDialog();
                } else {
                    ToastUtil.showToast(respone.getMsg());
                }
            }

            @Override
            public void onFailure(String throwable) {
                super.onFailure(throwable);
            }
        });
    }


    /**
     * Sends the delete request and, on an OK code, posts SecretOpeart so every subscriber,
     * including this fragment's onEvent, can drop the row.
     */
    private void delSecret(final int questionId) {
        HttpSender.enqueueDeleteForm(new RequestParam(HttpAPI.delQuestion(questionId)), new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult baseStringResult) {
                if (baseStringResult.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.delete_success);
                    EventBus.getDefault().post(new SecretOpeart(questionId, 1));
                }
            }

            @Override
            public void onFailure(String throwable) {
                super.onFailure(throwable);
            }
        });
    }


    /**
     * Loads pagerNo from the secret index endpoint and merges it into list; refresh and load-more
     * both end here.
     */
    private void getData() {
        // Playback is stopped first because the row being played may be cleared or shifted by the
        // reload.
        if (AudioHelper.getInstance().isPlaying())
            AudioHelper.getInstance().stopPlayer();
        // Example: hasNext is false after page 3 and load-more sets pagerNo to 4; no request is
        // sent, a toast shows and both spinners stop. A refresh (pagerNo 1) always goes through.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            // Views can already be unbound when this runs, so bound views are null-checked.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }

        RequestParam requestParam = new RequestParam(HttpAPI.secretIndex());
        requestParam.put("pageNum", pagerNo);
        requestParam.put("pageSize", 20);

        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<SecretIndexBean>>() {
            @Override
            public void onSuccess(BaseResult<SecretIndexBean> respone) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The list is cleared only when a first page succeeds, so a failed refresh keeps
                // the old rows.
                if (pagerNo == PAGER_START) {
                    list.clear();
                }
                SecretBean vo;
                // The official question is added first as a type 1 item, copying the question
                // fields and, if present, the answer fields.
                if (respone.getData().getOfficeQuestion() != null) {
                    vo = new SecretBean();
                    vo.setType(1);
                    vo.setContent(respone.getData().getOfficeQuestion().getContent());
                    vo.setFromUserHeadImage(respone.getData().getOfficeQuestion().getFromUserHeadImage());
                    vo.setFromUserId(respone.getData().getOfficeQuestion().getFromUserId());
                    vo.setFromUserNickname(respone.getData().getOfficeQuestion().getFromUserNickname());
                    vo.setFromUserTime(respone.getData().getOfficeQuestion().getFromUserTime());
                    vo.setId(respone.getData().getOfficeQuestion().getId());

                    if (respone.getData().getOfficeAnswer() != null) {
                        vo.setAnswerId(respone.getData().getOfficeAnswer().getAnswerId());
                        vo.setReadCount(respone.getData().getOfficeAnswer().getReadCount());
                        vo.setToUserHeadImage(respone.getData().getOfficeAnswer().getToUserHeadImage());
                        vo.setToUserId(respone.getData().getOfficeAnswer().getToUserId());
                        vo.setToUserLatitude(respone.getData().getOfficeAnswer().getToUserLatitude());
                        vo.setToUserLongitude(respone.getData().getOfficeAnswer().getToUserLongitude());
                        vo.setToUserNickname(respone.getData().getOfficeAnswer().getToUserNickname());
                        vo.setToUserSex(respone.getData().getOfficeAnswer().getToUserSex());
                        vo.setToUserTime(respone.getData().getOfficeAnswer().getToUserTime());
                        vo.setVoiceUrl(respone.getData().getOfficeAnswer().getVoiceUrl());
                        vo.setVoiceDuration(respone.getData().getOfficeAnswer().getVoiceDuration());
                    } else {
                        // -1 is stored as answerId when no official answer came back.
                        vo.setAnswerId(-1);
                    }
                    list.add(vo);
                }
                // If the page result is null, nothing is appended and hasNext keeps its previous
                // value.
                if (respone.getData().getQuestionAnswerPage().getPage().getResult() != null) {
                    list.addAll(respone.getData().getQuestionAnswerPage().getPage().getResult());
                    hasNext = respone.getData().getQuestionAnswerPage().getPage().isHasNext();
                }

                adapter.notifyDataSetChanged();
                // The no-data view shows only when the list ends up empty, e.g. an empty first
                // page with no official question.
                if (llNoData != null) {
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String throwable) {
                super.onFailure(throwable);
                // Rolls back the load-more increment so the next load-more retries the same page,
                // e.g. a failed page 3 leaves pagerNo at 2.
                if (pagerNo > PAGER_START) {
                    pagerNo--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the registration and the bindings made in onCreateView; unbinding nulls the
        // views, which is why late callbacks null-check them.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        if (AudioHelper.getInstance().isPlaying())
            AudioHelper.getInstance().stopPlayer();
    }


    /**
     * Offers recharge; the dialog's click opens RechargeActivity and then dismisses the dialog.
     */
    private void showGoToRechargeDialog() {
        final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(getContext());
        goToChargeDialog.setContext(mActivity.getString(R.string.go_to_charge));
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
     * Dialog with two choices: listen to the secret through heardSecret, or open the VIP page.
     */
    private void showVip(final int position, final int id) {
        final GotoVipOrWatchDialog dialog = new GotoVipOrWatchDialog(mActivity);
        dialog.setContext(mActivity.getString(R.string.tips_heard_secret));
        dialog.setLeftText(mActivity.getString(R.string.want_to_listen));
        dialog.show();

        dialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
            @Override
            public void onGotoWatchClick() {
                heardSecret(position,id);
            }

            @Override
            public void onBeVipClick() {
                GotoWebViewUtil.goToVip(mActivity);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isShow follows the hint on every call, both when the tab becomes visible and when it is
        // hidden.
        if (getUserVisibleHint()) {
            isShow = true;
        } else {
            isShow = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        // Only the visible tab scrolls to the top, even though every registered instance receives
        // the event.
        if (isShow) {
            if (recyclerview != null)
                recyclerview.smoothScrollToPosition(0);
        }
    }

    /**
     * Removes the first row whose id equals the event's question id; nothing happens if no row
     * matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecretOpeart event) {
        int position = -1;
        if (list == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (event.getQuestionId() == list.get(i).getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            adapter.remove(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JumpMyAskEvent event) {
        // Reloads from page 1 through the refresh listener, as a pull-to-refresh would.
        refreshLayout.autoRefresh();
    }
}

/*
 * Shows a paged, pull-to-refresh list of secrets from the server. A pinned official question, when
 * the response has one, goes ahead of that page's rows. Refresh and load-more set pagerNo and call
 * getData. Its callback clears the list on the first page, appends entries, updates hasNext and
 * toggles the empty-state view. Row actions open other screens, play audio after a permission
 * check, or delete a question. A successful delete posts a SecretOpeart event that onEvent uses to
 * remove the row. EventBus registration spans onCreateView to onDestroyView.
 */
package com.zennolio.usee.fragment;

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
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAskSheTheSecretActivity;
import com.zennolio.usee.activity.EOfficalQuestionHistoriesActivity;
import com.zennolio.usee.activity.EOfficalQuestionListActivity;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.adapter.ESecretListAdapter;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.SecretOpeart;
import com.zennolio.usee.module_work.GsonEntity.SecretBean;
import com.zennolio.usee.module_work.GsonEntity.SecretIndexBean;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ESecretListFragment extends BaseFragment {
    private ESecretListAdapter adapter;
    /**
     * Backing data for the adapter; it is created in onCreateView so it exists before
     * onActivityCreated builds the adapter from it.
     */
    private List<SecretBean> list;
    /**
     * Taken from the last page response that carried results; it starts true so the first
     * load-more is allowed, and getData only checks it past the first page.
     */
    private boolean hasNext = true;
    /**
     * Pages are numbered from 1, and getData treats a request for this page as a full reload that
     * clears the list.
     */
    private static final int PAGER_START = 1;

    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    View rootView;
    Unbinder unbinder;
    /**
     * Page to request next: refresh resets it to PAGER_START, load-more increments it, and a
     * failed request above the start page moves it back by one.
     */
    int pagerNo = PAGER_START;
    /**
     * Mirrors the user-visible hint so that a GotoTopEvent only scrolls the list the user is
     * actually looking at.
     */
    private boolean isShow;
    LinearLayoutManager linearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.e_fragment_secret_list, container, false);
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        // Needed by both onEvent handlers; it is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; a failed request rolls it back.
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // The adapter must exist before the first getData, because its callback calls
        // adapter.notifyDataSetChanged.
        initHotDynamic();
        // Starts the header's refresh animation; the first page is then requested directly by
        // getData.
        refreshLayout.autoRefresh();
        getData();
    }

    private void initHotDynamic() {
        adapter = new ESecretListAdapter(list);
        adapter.bindToRecyclerView(recyclerview);
        linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        // Routes each row action from the adapter to a screen launch, the audio flow in
        // heardSecret, or a confirmed delete.
        adapter.setListener(new ESecretListAdapter.onListener() {
            @Override
            public void moreSecret(int position) {
                EOfficalQuestionListActivity.startThisActivity(mActivity, position);
            }

            @Override
            public void secretHistory() {
                EOfficalQuestionHistoriesActivity.startThisActivity(mActivity);
            }

            @Override
            public void submitSecret(int toUserId, String toUserHeadImage, String toUserNickname, int toUserSex) {
                EAskSheTheSecretActivity.skSheTheSecretaActivity(mActivity, toUserHeadImage, toUserNickname, toUserId, toUserSex);
            }

            @Override
            public void heardSecret(int position, int type) {
                ESecretListFragment.this.heardSecret(position, type);
            }

            @Override
            public void delSecret(int questionId) {
                // Deletion only proceeds once the user confirms in the dialog; the inner listener
                // captures questionId for that call.
                DialogDeletePhoto photo = new DialogDeletePhoto(mActivity);
                photo.show();
                photo.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
                    @Override
                    public void onDelete() {
                        ESecretListFragment.this.delSecret(questionId);
                    }
                });
            }


            @Override
            public void toUserInfo(int position) {
                EUserPersonalInfoActivity.startActivity(mActivity,position);
            }

            @Override
            public void showNotVipDialog(int position, int type) {

            }
        });
    }

    /**
     * Asks the host activity for record-audio and storage permissions and plays the row's audio
     * through the adapter only after they are granted.
     */
    private void heardSecret(int position, int type) {
        mActivity.OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                adapter.playAudio(mActivity, position, 2);
            }

            @Override
            public void onDenied(List<String> deniedList) {

            }
        }, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Sends a DELETE for the question. A response coded Code.OK shows a toast and posts
     * SecretOpeart with the id, which onEvent(SecretOpeart) uses to drop the row. Any other code
     * or a failure leaves the list as it is.
     */
    private void delSecret(int questionId) {
        HttpSender.enqueueDeleteForm(
                new RequestParam(HttpAPI.delQuestion(questionId)),
                new JsonCallback<BaseStringResult>() {
                    @Override
                    public void onSuccess(BaseStringResult result) {
                        if (result.getCode() == Code.OK) {
                            ToastUtil.showToast(R.string.delete_success);
                            EventBus.getDefault().post(new SecretOpeart(questionId, 1));
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);

                    }
                }

        );
    }


    /**
     * Requests page pagerNo with 20 items per page, then merges the response into list. Whether
     * the list is replaced or extended depends on whether pagerNo is PAGER_START.
     */
    private void getData() {
        // Audio is stopped first because the rows, and the positions playback refers to, are about
        // to change.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        // Once the server has reported no next page, load-more is refused with a toast and both
        // spinners are stopped, but a refresh always goes through. Example: page 3 returns hasNext
        // false, the next load-more sets pagerNo to 4 and returns here.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam requestParam = new RequestParam(EHttpAPI.secretIndex());
        requestParam.put("pageNum", pagerNo);
        requestParam.put("pageSize", 20);

        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<SecretIndexBean>>() {
            @Override
            public void onSuccess(BaseResult<SecretIndexBean> result) {

                // The callback can arrive after onDestroyView has unbound the views, which leaves
                // these fields null.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // A first-page response replaces the list; any later page appends to it.
                if (pagerNo == PAGER_START) {
                    list.clear();
                }

                // The official question becomes a type 1 entry added before this page's results,
                // so on a refresh it sits at the top of the list.
                if (result.getData() != null && result.getData().getOfficeQuestion() != null) {
                    SecretBean secretBean = new SecretBean();
                    secretBean.setType(1);
                    secretBean.setContent(result.getData().getOfficeQuestion().getContent());
                    secretBean.setFromUserHeadImage(result.getData().getOfficeQuestion().getFromUserHeadImage());
                    secretBean.setFromUserId(result.getData().getOfficeQuestion().getFromUserId());
                    secretBean.setFromUserNickname(result.getData().getOfficeQuestion().getFromUserNickname());
                    secretBean.setFromUserTime(result.getData().getOfficeQuestion().getFromUserTime());
                    secretBean.setId(result.getData().getOfficeQuestion().getId());
                    if (result.getData().getOfficeAnswer() != null) {
                        secretBean.setAnswerId(result.getData().getOfficeAnswer().getAnswerId());
                        secretBean.setReadCount(result.getData().getOfficeAnswer().getReadCount());
                        secretBean.setToUserHeadImage(result.getData().getOfficeAnswer().getToUserHeadImage());
                        secretBean.setToUserId(result.getData().getOfficeAnswer().getToUserId());
                        secretBean.setToUserLatitude(result.getData().getOfficeAnswer().getToUserLatitude());
                        secretBean.setToUserLongitude(result.getData().getOfficeAnswer().getToUserLongitude());
                        secretBean.setToUserNickname(result.getData().getOfficeAnswer().getToUserNickname());
                        secretBean.setToUserSex(result.getData().getOfficeAnswer().getToUserSex());
                        secretBean.setToUserTime(result.getData().getOfficeAnswer().getToUserTime());
                        secretBean.setVoiceUrl(result.getData().getOfficeAnswer().getVoiceUrl());
                        secretBean.setVoiceDuration(result.getData().getOfficeAnswer().getVoiceDuration());
                    } else {
                        // answerId -1 marks an official entry whose answer was absent from the
                        // response.
                        secretBean.setAnswerId(-1);
                    }
                    list.add(secretBean);

                }

                // hasNext is only updated when the page carries a result list; otherwise the
                // previous value stays.
                if (result.getData() != null && result.getData().getQuestionAnswerPage().getPage().getResult() != null) {
                    list.addAll(result.getData().getQuestionAnswerPage().getPage().getResult());
                    hasNext = result.getData().getQuestionAnswerPage().getPage().isHasNext();
                }

                adapter.notifyDataSetChanged();

                // The empty-state view shows only when neither an official entry nor any page
                // result is in the list.
                if (llNoData != null)
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                // Undoes the load-more increment so a retry asks for the same page again; pagerNo
                // never drops below PAGER_START.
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
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
    }

    /**
     * 判断当前fragment是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isShow = true;
        } else {
            isShow = false;
        }
    }

    /**
     * 滚动到列表顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        // The same event reaches every registered instance, so only the fragment currently shown
        // scrolls.
        if (isShow && recyclerview != null) {
            recyclerview.smoothScrollToPosition(0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecretOpeart opeart) {

        // Removes the first row whose id equals the deleted question through the adapter; with no
        // match nothing changes. Because the event travels through EventBus, each registered
        // instance of this fragment drops the row.
        if (list == null)
            return;
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (opeart.getQuestionId() == list.get(i).getId()) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            adapter.remove(pos);
        }


    }

}

/*
 * Shows a paged, pull-to-refresh list of past official questions and routes row taps to other
 * screens or to audio playback. Pulling down resets pagerNo to the first page and loading more
 * increments it; both then call getData. getData stops any playing audio, skips the request once
 * the last page is known, and fetches 20 items for pagerNo. A reply replaces the list for page 1
 * or appends to it otherwise, updates hasNext and toggles the empty view; a failure moves pagerNo
 * back so the same page is asked for again.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EOfficalSecretListAdapter;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.OfficalHistorySecretBean;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EOfficalQuestionHistoriesActivity extends EBranchBaseActivity {

    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    /**
     * Handed to the adapter in initHotDynamic; getData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<OfficalHistorySecretBean> list;
    private EOfficalSecretListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Starts true so the first load-more is allowed; afterwards it holds the has-next flag of the
     * last page that came with a non-null result list.
     */
    private boolean hasNext = true;

    public static final String KEY_TYPE = "KEY_TYPE";
    private static final int PAGER_START = 1;
    /**
     * 1-based page of the latest request; the refresh and load-more listeners set it before
     * getData, and onFailure may move it back.
     */
    int pagerNo = PAGER_START;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, EOfficalQuestionHistoriesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        setContentView(R.layout.activity_offical_question);
        ButterKnife.bind(this);
        setTitle(getString(R.string.titile_Official_question), false);
        refreshLayout.setOnRefreshListener(layout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pagerNo = pagerNo + 1;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // Must run before autoRefresh, which starts the first load through the refresh listener,
        // and getData needs adapter and list ready.
        initHotDynamic();
        refreshLayout.autoRefresh();
    }

    private void initHotDynamic() {
        adapter = new EOfficalSecretListAdapter(list);
        adapter.bindToRecyclerView(recyclerview);
        linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(EOfficalQuestionHistoriesActivity.this);
        recyclerview.setLayoutManager(linearLayoutManager);

        // moreSecret, submitSecret and toUserInfo open other screens from here, while heardSecret
        // plays the row's audio on this screen.
        adapter.setListener(new EOfficalSecretListAdapter.onListener() {
            @Override
            public void moreSecret(int position) {
                EOfficalQuestionListActivity.startThisActivity(EOfficalQuestionHistoriesActivity.this, position);
            }

            @Override
            public void submitSecret(int toUserId, String toUserHeadImage, String toUserNickname, int toUserSex) {
                EAskSheTheSecretActivity.skSheTheSecretaActivity(EOfficalQuestionHistoriesActivity.this, toUserHeadImage, toUserNickname, toUserId, toUserSex);
            }

            @Override
            public void heardSecret(int position, int officeSecretId) {
                EOfficalQuestionHistoriesActivity.this.heardSecret(position, officeSecretId);
            }

            @Override
            public void delSecret(int position) {
                final DialogDeletePhoto dialog = new DialogDeletePhoto(EOfficalQuestionHistoriesActivity.this);
                dialog.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
                    @Override
                    public void onDelete() {

                    }
                });
            }

            @Override
            public void toUserInfo(int memberId) {
                //需要跳转到别人的主页
                EUserPersonalInfoActivity.startActivity(EOfficalQuestionHistoriesActivity.this, memberId);
            }
        });
    }

    /**
     * The global point id is set first, so it is already in place when the adapter starts the
     * audio for the row at position.
     */
    private void heardSecret(int position, int officeSecretId) {
        //点击偷听
        AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
        adapter.playAudio(EOfficalQuestionHistoriesActivity.this, position, 2);
    }

    private void getData() {
        // Any playing audio is stopped on every refresh or page load, before the rows under it
        // change.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        // Only page 1, or a page after one that reported more data, is requested; otherwise a
        // toast is shown and both indicators are closed so the layout does not stay in its loading
        // state.
        if (hasNext || pagerNo == PAGER_START) {
            //有下一页 或者是请求第一页
        } else {
            //   没有下一页  直接return提示
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam param = new RequestParam(EHttpAPI.officeHistories());
        final int page_size = 20;
        // Captures the page this request is for, so the callbacks can compare it with pagerNo,
        // which the listeners may change before the reply arrives.
        final int requestPage = pagerNo;
        param.put("pageNum", pagerNo);
        param.put("pageSize", page_size);
        HttpSender.enqueueGet(param,
                new JsonCallback<BaseResult<BasePager<OfficalHistorySecretBean>>>() {
                    @Override
                    public void onSuccess(final BaseResult<BasePager<OfficalHistorySecretBean>> result) {
                        // A response for a page other than the current one is outdated.
                        if (requestPage != pagerNo) {
                            return;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // Page 1 clears the old rows so a refresh replaces the list; later pages
                        // append.
                        if (pagerNo == PAGER_START){
                            list.clear();
                        }
                        // If the page has no result list, nothing is added and hasNext keeps its
                        // previous value.
                        if (result.getData().getPage().getResult() != null) {
                            list.addAll(result.getData().getPage().getResult());
                            hasNext = result.getData().getPage().isHasNext();
                        }
                        adapter.notifyDataSetChanged();

                        if (llNoData != null) {
                            if (list.size() > 0) {
                                llNoData.setVisibility(View.GONE);
                            } else {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String message) {
                        super.onFailure(message);
                        // Step back so the failed page is requested again next time.
                        if (requestPage == pagerNo && requestPage > PAGER_START) {
                            // Example: a failed request for page 3 sets pagerNo to 2, so the next
                            // load-more computes 3 again; a failed page 1, or a reply for a page
                            // that is no longer current, leaves pagerNo as it is.
                            pagerNo = requestPage - 1;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Audio still playing when the screen is destroyed is stopped so it does not keep going
        // after the activity is gone.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
    }
}

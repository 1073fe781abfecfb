/*
 * Shows a paged list of moments fetched from EHttpAPI.getMyMoment(), with pull-to-refresh and
 * load-more, and opens a moment's detail screen on tap. Both gestures set pagerNo and then call
 * getData, which requests one page of 20. On success, page 1 replaces the shared result list and
 * later pages are appended to it. The adapter holds that same list, so each response only needs
 * notifyDataSetChanged. The hasNext flag from the last response decides whether load-more may send
 * another request, and the empty-state layout is shown whenever result ends up empty.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EMyMomentAdapter;
import com.zennolio.usee.entity.EAnchorInformationEntity;
import com.zennolio.usee.entity.EMyMomentEntity;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class EDynamicListActivity extends EBranchBaseActivity {
    /**
     * First page number sent as pageNum. Refresh resets pagerNo to this value, and it decides when
     * the list is cleared, when the hasNext check is skipped, and how far a failed load may roll
     * back.
     */
    public static final int PAGER_START = 1;
    /**
     * Page currently requested. It stays 0 until the first refresh sets it to 1, and load-more
     * increments it before the request goes out.
     */
    int pagerNo;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    private RequestParam requestParam;
    /**
     * Backing list shared by reference with eMomentAdapter, which is built in initMineDynamic.
     * Item clicks index into it, so it must stay in step with what the adapter shows.
     */
    private List<EMyMomentEntity.DataBean.ResultBean> result = new ArrayList<>();
    private EMyMomentAdapter eMomentAdapter;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    private EAnchorInformationEntity.DataBean.MomentPageBean momentPage;  // 分页项

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EDynamicListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edynamic_list);
        ButterKnife.bind(this);
        setTitle(R.string.my_dynamic, false, true);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);

        // Refresh starts over from page 1 and shows the loading animation in refreshLoading.
        // autoRefresh at the end of onCreate runs this same listener for the first load.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        // Load-more advances the page before the request. If the request fails, onFailure steps it
        // back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });

        // Must run before the click listener is set, because it creates eMomentAdapter.
        initMineDynamic();
        eMomentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int momentId = result.get(position).getId();
                EDynamicDetailActivity.startActivity(EDynamicListActivity.this, momentId);
            }
        });
        // Starts the first load only after the list and adapter exist, so the first response has
        // somewhere to go.
        refreshLayout.autoRefresh();
    }


    /**
     * Starts true so the first requests are never blocked. Each successful response overwrites it
     * with the server's hasNext.
     */
    private boolean hasNext = true;

    private void getData() {
        // Blocks only load-more past the last page. A refresh (pagerNo == 1) always goes to the
        // network so the list can be rebuilt. Both indicators are finished here because no
        // callback will arrive to stop them.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        } else {
            requestParam = new RequestParam(EHttpAPI.getMyMoment());
            requestParam.put("pageNum", pagerNo);
            requestParam.put("pageSize", 20);
            HttpSender.enqueueGet(requestParam, new JsonCallback<EMyMomentEntity>() {
                @Override
                public void onSuccess(EMyMomentEntity eMyMomentEntity) {
                    if (eMyMomentEntity.getCode() == Code.OK) {
                        // View fields are nulled when the bindings are cleared, so a response that
                        // arrives after the screen is gone stops here instead of touching views.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Page 1 replaces the list, so a refresh never duplicates rows. For
                        // example, refreshing after pages 1 to 3 (60 rows) clears them and leaves
                        // only the new 20.
                        if (pagerNo == PAGER_START) {
                            result.clear();
                        }
                        hasNext = eMyMomentEntity.getData().isHasNext();

                        // A null page body adds no rows but still reaches the notify and the
                        // empty-state check.
                        if (eMyMomentEntity.getData().getResult() != null) {
                            result.addAll(eMyMomentEntity.getData().getResult());
                        }
                        eMomentAdapter.notifyDataSetChanged();
                        // The empty state is visible exactly when result is empty after the merge;
                        // for example, a first page with no rows shows it.
                        if (llNoData != null) {
                            if (result.size() > 0) {
                                llNoData.setVisibility(View.GONE);
                            } else {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (refreshLayout != null) {
                        // A non-OK code only stops the spinners. The list and hasNext keep their
                        // previous values.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    // Undoes the increment made by load-more so the same page is asked for again.
                    // For example, a failed page 3 sets pagerNo back to 2, and the next load-more
                    // requests 3 again. Page 1 is never lowered.
                    if (pagerNo > PAGER_START) {
                        pagerNo--;
                    }
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }

    }

    private void initMineDynamic() {
        // Vertical linear list whose adapter wraps result directly rather than a copy.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        eMomentAdapter = new EMyMomentAdapter(result);
        recyclerview.setAdapter(eMomentAdapter);
    }
}

/*
 * Shows a paged, pull-to-refresh list of the user's own moments fetched from the server.
 * onCreateView inflates and binds the views. onActivityCreated wires the refresh and load-more
 * listeners, builds the adapter over the result list, then starts an automatic refresh that makes
 * the first request. Each listener sets pagerNo and calls getData, which requests that page with
 * 20 items. The callback replaces the list on page 1 or appends on later pages, updates hasNext
 * and toggles the empty-state layout. On any error it moves pagerNo back one page.
 */
package com.zennolio.usee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EDynamicDetailActivity;
import com.zennolio.usee.adapter.EMyMomentAdapter;
import com.zennolio.usee.entity.EAnchorInformationEntity;
import com.zennolio.usee.entity.EMyMomentEntity;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 我的动态
 * */
public class EMineDynamicFragment extends Fragment {


    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Handed to the adapter in initMineDynamic; the request callback changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<EMyMomentEntity.DataBean.ResultBean> result=new ArrayList<>();
    private EAnchorInformationEntity.DataBean.MomentPageBean momentPage;
    /**
     * Set from every successful response; while false, getData refuses any page other than
     * PAGER_START.
     */
    private boolean hasNext = true;
    private EMyMomentAdapter eMomentAdapter;
    private RequestParam requestParam;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    public static final int PAGER_START = 1;
    /**
     * Page number for the next request: reset to PAGER_START on refresh, incremented on load more,
     * decremented when a later page fails.
     */
    int pagerNo;
    Unbinder unbinder;
    public static EMineDynamicFragment newInstance() {
        EMineDynamicFragment dynamicFragment = new EMineDynamicFragment();
        Bundle args = new Bundle();
        dynamicFragment.setArguments(args);
        return dynamicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      View view = inflater.inflate(R.layout.fragment_emine_dynamic, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            pagerNo = PAGER_START;
            String uri = "res:///" + R.drawable.refresh_loading;
            FrescoUtil.loadUrl(uri, refreshLoading);
            getData();
        });
        // The increment happens before the request. For example, with pages 1 and 2 loaded,
        // pagerNo becomes 3, and a failed request sets it back to 2.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            pagerNo++;
            String uri = "res:///" + R.drawable.refresh_loading;
            FrescoUtil.loadUrl(uri, loadmore);
            getData();

        });
        // Must run before setOnItemClickListener, because eMomentAdapter is null until
        // initMineDynamic creates it.
        initMineDynamic();
        eMomentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes result, the same list the adapter was built with.
                int id = result.get(position).getId();
                EDynamicDetailActivity.startActivity(getContext(),id);

            }
        });

        // Triggers the refresh listener set above, so both listeners and the adapter must exist
        // before this call.
        refreshLayout.autoRefresh();
    }
    private void getData() {

        // Page 1 always passes, so pull-to-refresh still works after the last page. When a request
        // is blocked, both finish calls stop whichever indicator is running.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        requestParam = new RequestParam(EHttpAPI.getMyMoment());
        requestParam.put("pageNum", pagerNo);
        // Page size is fixed at 20; the server's hasNext flag decides whether more pages exist.
        requestParam.put("pageSize", 20);
        HttpSender.enqueueGet(requestParam, new JsonCallback<EMyMomentEntity>() {
            @Override
            public void onSuccess(EMyMomentEntity entity) {
                if (entity.getCode()==Code.OK){
                    // refreshLayout is null once unbind has run in onDestroyView. Returning here
                    // keeps the callback off released views, and the result is dropped.
                    if (refreshLayout == null) return;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // The first page replaces the list; every later page appends to what is
                    // already there.
                    if (pagerNo == PAGER_START) {
                        result.clear();
                    }

                    hasNext = entity.getData().isHasNext();
                    if (entity.getData().getResult() != null) {
                        result.addAll(entity.getData().getResult());
                    }

                    eMomentAdapter.notifyDataSetChanged();
                    // The empty-state layout is shown only when the combined list is empty. For
                    // example, an empty page 2 after 20 items keeps it hidden.
                    if (llNoData != null) {
                        if (result.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-OK code undoes the load-more increment so the next load more asks for
                    // the same page again; page 1 is never decremented.
                    if (pagerNo > PAGER_START) pagerNo--;
                    if (refreshLayout == null) return;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // A transport failure rolls the page back the same way.
                if (pagerNo > PAGER_START) pagerNo--;
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }
        });

    }

    private void initMineDynamic() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        // A vertical linear list; item layout and binding live in EMyMomentAdapter.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        eMomentAdapter = new EMyMomentAdapter(result);
        recyclerview.setAdapter(eMomentAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the request callbacks test for that null before
        // touching the layout.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows one category of live videos as a two-column grid, with pull-to-refresh and load-more
 * paging from the server's live list. newInstance stores the category type in the arguments, and
 * onCreateView reads it back and binds the views. onActivityCreated connects refresh (reset to
 * page 1) and load-more (next page) to getData, builds the adapter, and starts an automatic
 * refresh. The getData callback replaces the list on page 1 or appends to it otherwise, then
 * updates the empty-state view and hasNext. Tapping an item opens the live activity with that
 * item's name, video URL and small picture.
 */
package com.zennolio.usee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELiveActivity;
import com.zennolio.usee.adapter.EHomeAdapter;
import com.zennolio.usee.entity.HomeLiveBean;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EHomeFragment extends BaseFragment {
    /**
     * The type constants are sent unchanged as the type argument of EHttpAPI.liveList.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final int TYPE_HOT = 1; // 热门
    public static final int TYPE_CITY = 2; // 同城
    public static final int TYPE_FAVOURITE = 3; // 精选
    public static final int TYPE_NEWEST = 99; // 最新
    public static final int TYPE_ABROAD = 8; // 出境播
    public static final int TYPE_SIGN = 9; // 签约模特
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    /**
     * 第一页
     */
    public static final int PAGER_START = 1;
    Unbinder unbinder;
    private static final String TAG = "FollowDynamicFragment";
    /**
     * Current page number: 0 until the first refresh sets it to PAGER_START.
     */
    int pagerNo;
    View rootView;
    private int type = TYPE_HOT; // 默认是热门
    /**
     * The adapter shows this same list object; callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<HomeLiveBean.DataBean.VideoBean> list;


    private LinearLayoutManager layoutManager;
    private EHomeAdapter adapter;
    /**
     * Set to false when a response has no video array; getData checks it only for pages after the
     * first.
     */
    private boolean hasNext = true; // 有下一页？

    public static EHomeFragment newInstance(int type) {
        EHomeFragment fragment = new EHomeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.e_fragment_hot_dynamic, container, false);
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        // Reads the type given to newInstance; without arguments, getArguments() returns null and
        // this line throws.
        type = getArguments().getInt(KEY_TYPE);
        return rootView;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Does nothing once the views are unbound, because the bound field is null by then.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each refresh resets paging to page 1 and plays the loading animation from a drawable
        // resource URI before requesting.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            // The page number is raised before the request; onFailure lowers it again if the
            // request fails.
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // The adapter has to exist before autoRefresh, because the response callback notifies it.
        initHotDynamic();
        refreshLayout.autoRefresh();

    }

    /**
     * 初始化热门
     */
    private void initHotDynamic() {

        adapter = new EHomeAdapter(list);
        recyclerview.setAdapter(adapter);
        // GridLayoutManager extends LinearLayoutManager, so it fits the field's type.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(layoutManager);

        //点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid has no header, so the click position indexes list directly.
                ELiveActivity.startActivity(mActivity, list.get(position).getName(), list.get(position).getVideourl(), list.get(position).getSmallpic());
            }
        });
    }

    /**
     * 热门数据请求
     */
    private void getData() {
        // Example: hasNext is false and load-more has raised pagerNo to 3. The user sees a
        // no-next-page toast, both spinners stop, and no request is sent. A refresh (pagerNo 1)
        // always goes through.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        HttpSender.enqueuePost(new RequestParam(EHttpAPI.liveList(pagerNo, type)), new JsonCallback<HomeLiveBean>() {
            @Override
            public void onSuccess(HomeLiveBean data) {
                // A null refreshLayout means the view is already unbound, so the response is
                // dropped.
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 clears the list so a refresh replaces the content; later pages append to
                // it.
                if (EHomeFragment.this.pagerNo == PAGER_START) {
                    list.clear();
                }
                // If the video array is present, hasNext stays true even when the array is empty.
                if (data.getData() != null && data.getData().getVideo()!=null) {
                    hasNext = true;
                    if (data.getData().getVideo() != null) {
                        list.addAll(data.getData().getVideo());
                    }
                    adapter.notifyDataSetChanged();
                    if (llNoData != null) {
                        if (list.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }

                    }

                } else {
                    // Without a video array, hasNext turns false, so later load-more attempts stop
                    // at the guard in getData.
                    adapter.notifyDataSetChanged();
                    llNoData.setVisibility(View.VISIBLE);
                    hasNext = false;
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Undoes the load-more step: a failed request for page 3 sets pagerNo back to 2.
                // Page 1 is never lowered.
                if (EHomeFragment.this.pagerNo > PAGER_START) {
                    EHomeFragment.this.pagerNo--;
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
        EventBus.getDefault().unregister(this);
        // Unbinding sets the view fields to null; the network callbacks check for this before
        // touching views.
        unbinder.unbind();
    }
}

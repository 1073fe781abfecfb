/*
 * Shows a pull-to-refresh list screen. onCreate inflates the layout, binds the views with Butter
 * Knife, puts the adapter from getAdapter into the RecyclerView, and wires both the refresh and
 * load-more gestures to refreshData, which it also calls once at start. refreshData posts a
 * request for the current user and, on success or failure, ends both the refresh and load-more
 * animations, so whichever gesture started it is released. Subclasses can override getAdapter and
 * refreshData to supply their own rows and request.
 */
package com.zennolio.usee.module_work.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.MessageUserBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.BaseTextAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BaseListActivity extends BranchBaseActivity {

    public static final int PAGE_START_NO = 1;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.refresh_loading)
    public SimpleDraweeView loading;
    @BindView(R.id.load_more_view)
    public SimpleDraweeView loadmore;


    public BaseQuickAdapter adapter;

    public int pageNo = PAGE_START_NO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        // Must follow setContentView, since binding looks up the four annotated views in the
        // inflated layout; in the other order the required-view lookup throws.
        ButterKnife.bind(this);
        // getAdapter is called once, here, so the adapter an override returns is the one the
        // RecyclerView keeps for the life of the screen.
        adapter = getAdapter();

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Loads the animated drawable into the refresh indicator through a Fresco res URI
                // built from the resource id, then sends the request.
                FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
                refreshData();
            }
        });
        refreshData();
    }

    public void refreshData() {
        RequestParam param = new RequestParam(HttpAPI.getAllMessageUser());
        param.put("userId", AppStatus.ownUserInfo.getUserId());
        param.addHeader("XX-ONEVIDOE-TOKEN",AppStatus.token);
        HttpSender.enqueuePost(param, new JsonCallback<MessageUserBean>() {
            @Override
            public void onSuccess(final MessageUserBean messageUserBean) {
                // Returns before touching any view when the activity is already closing, since the
                // response can arrive after the user has left.
                if (isFinishing()) {
                    return;
                }
                // Both calls are made because the same method serves pull-to-refresh and
                // load-more, and nothing records which of the two started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                messageUserBean.getCode();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                if (isFinishing()) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Builds twenty rows holding the strings "0" to "19" for the item_topic layout; subclasses
     * override this to show other rows.
     */
    public BaseQuickAdapter getAdapter() {
        List<String> list = new ArrayList<>();

        for (int i= 0 ; i < 20 ; i++) {
            list.add(""+i);
        }

        return new BaseTextAdapter(R.layout.item_topic, list);
    }

}

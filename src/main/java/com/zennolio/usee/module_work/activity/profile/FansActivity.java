/*
 * Shows the signed-in user's fans as a paged list with pull-to-refresh and load-more, and lets
 * each row follow or unfollow that fan. getFans requests the page held in pageNum, which the
 * refresh and load-more listeners set before each call. Its callback sends a good response to
 * doCheckData, which replaces the list on refresh or appends to it on load-more. Any error goes to
 * finishFansRequest, which stops the spinner and undoes the page step. When a refresh returns no
 * fans, showRecommendList fetches suggested users into a two-column grid instead.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.FansEntity;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.FansAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */

public class FansActivity extends BranchBaseActivity {


    /**
     * recyclerview holds the fan rows; rv_recommend holds the suggested-user grid, which is filled
     * only when a refresh finds no fans.
     */
    private RecyclerView recyclerview, rv_recommend;
    private SimpleDraweeView refreshLoading;
    private SimpleDraweeView loadMoreLoading;
    private RelativeLayout notFansLlt;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter. A refresh swaps it for the response's own list, and a
     * load-more appends to whatever list it currently is.
     */
    private List<FansEntity.DataBean.PageBean.ResultBean> dataList = new ArrayList<>();
    private FansAdapter adapter;
    private static final int pageSize = 20;
    /**
     * One-based page number sent with each request. A refresh resets it to 1, a load-more raises
     * it, and a failed load-more steps it back.
     */
    private int pageNum = 1;
    /**
     * Holds only the latest load-more page until its rows are copied into dataList.
     */
    private List<FansEntity.DataBean.PageBean.ResultBean> tmpDataList = new ArrayList<>();
    private LinearLayout nodataSearch, rl_no_data_recommend;
    private SearchRecommendListAdapter searchRecommendListAdapter;
    private TextView tv_no_data;
    private GridLayoutManager layoutManager;

    public static void startMyFansActivity(Context context) {
        Intent intent = new Intent(context, FansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initView();
        // The first page is requested as a refresh, so its result replaces the list and builds the
        // adapter.
        getFans(true);
        doRefesh();
        doLoadMore();
        setRecycleViewType();
    }

    private void setRecycleViewType() {
        // Two-column vertical grid for the suggested users; the decoration below spaces the
        // columns by position parity.
        layoutManager = new RecyclerViewNoBugGridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Parity of the adapter position stands in for the column, which holds while each
                // item takes one of the two spans.
                int position = layoutParams.getViewAdapterPosition();
                int leftRight = 0;
                int topBottom = 0;
                int leftRightInner = 0;
                leftRight = Utility.dip2px(FansActivity.this, 5);
                topBottom = leftRight;

                // set space smaller to align more "Flush"
                leftRightInner = Utility.dip2px(FansActivity.this, 3);

                // Even positions (left column) get 5dp left and 5dp top with nothing on the right.
                // Odd positions get 3dp left, 5dp top and 5dp right, so both outer edges get 5dp
                // and the gap between the columns is 3dp.
                if (position % 2 == 0) {
                    outRect.set(leftRight, topBottom, 0, 0);
                } else if (position % 2 == 1) {
                    outRect.set(leftRightInner, topBottom, leftRight, 0);
                }


            }
        });
        rv_recommend.setLayoutManager(layoutManager);

    }

    private void initView() {
        setTitle(R.string.Fans, false, true);
        notFansLlt = (RelativeLayout) findViewById(R.id.not_fans_llt);
        recyclerview = (RecyclerView) findViewById(R.id.fans_recy);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        refreshLoading = (SimpleDraweeView) findViewById(R.id.refresh_loading);
        loadMoreLoading = (SimpleDraweeView) findViewById(R.id.loadmore_loading);

        rv_recommend = findViewById(R.id.rv_recommend);
        nodataSearch = findViewById(R.id.nodata_search);
        rl_no_data_recommend = findViewById(R.id.rl_no_data_recommend);
        tv_no_data = findViewById(R.id.tv_no_data);
    }

    private void doRefesh() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page. The loading image is played once
                // before the request goes out.
                pageNum = 1;
                /**
                 *加载自定义的loading图片
                 */
                FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.refresh_loading, refreshLoading, 1);
                getFans(true);

            }
        });
    }

    private void doLoadMore() {
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so it asks for the next page; finishFansRequest lowers
                // it again if that request fails.
                pageNum++;
                /**
                 *加载自定义的loading图片
                 */
                FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.refresh_loading, loadMoreLoading, 1);
                getFans(false);
            }
        });
    }


    /**
     * 获取粉丝列表
     */

    private void getFans(boolean isRefresh) {
        // Serves both refresh and load-more. isRefresh only decides, in the callback, whether the
        // page replaces or extends the list and which spinner to stop.
        RequestParam requestParam = new RequestParam(HttpAPI.getFans());
        requestParam.put("pageNum", pageNum);
        requestParam.put("pageSize", pageSize);
        HttpSender.enqueueGet(requestParam, new JsonCallback<FansEntity>() {
            @Override
            public void onSuccess(FansEntity fansEntity) {
                // A response that arrives once the activity is finishing is dropped without
                // touching any view.
                if (isFinishing()) {
                    return;
                }
                if (fansEntity.getCode() == Code.OK) {
                    doCheckData(fansEntity, isRefresh);
                } else {
                    ToastUtil.showToast(fansEntity.getMsg());
                    // A non-OK code shows the server's message, then ends the spinner the same way
                    // a network failure does.
                    finishFansRequest(isRefresh);
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                finishFansRequest(isRefresh);
            }
        });
    }

    /**
     * Ends whichever spinner the request started. For load-more it also rolls pageNum back: at
     * page 3 a load-more moves to 4; if that fails pageNum returns to 3, so the next load-more
     * asks for page 4 again.
     */
    private void finishFansRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            pageNum--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Called only from doCheckData, when a refresh finds no fans. Shows the suggestions in
     * rv_recommend, or shows rl_no_data_recommend when the reply is empty or not OK. A network
     * failure changes no view.
     */
    private void showRecommendList() {

        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {

            @Override
            public void onSuccess(RecommendEntity recommendEntity) {
                if (isFinishing()) {
                    return;
                }

                if (recommendEntity.getCode() == Code.OK) {
                    List<RecommendEntity.DataBean> data = recommendEntity.getData();
                    if (data == null || data.size() <= 0) {
                        rv_recommend.setVisibility(View.GONE);
                        rl_no_data_recommend.setVisibility(View.VISIBLE);
                        return;
                    }
                    rv_recommend.setVisibility(View.VISIBLE);
                    rl_no_data_recommend.setVisibility(View.GONE);


                    // The adapter is built from the first successful response only. Later calls
                    // reuse it with the new data and attach it to the view again.
                    if (searchRecommendListAdapter == null)
                        searchRecommendListAdapter = new SearchRecommendListAdapter(FansActivity.this, data);
                    else
                        searchRecommendListAdapter.setNewData(data);
                    rv_recommend.setAdapter(searchRecommendListAdapter);
                    // Registered again on each success so that the captured data is this
                    // response's list and the clicked position indexes the rows now shown.
                    searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {

                            // The suggestion's getAnchorId value is the user id whose profile is
                            // opened.
                            int userId = data.get(position).getAnchorId();
                            UserPersonalInfoActivity.startActivity(FansActivity.this, userId);
                        }
                    });
                } else {
                    ToastUtil.showToast(recommendEntity.getMsg());
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    //处理粉丝列表数据
    private void doCheckData(FansEntity fansEntity, boolean isRefresh) {
        // Refresh path: the response's list becomes dataList, and a new adapter and layout manager
        // are installed, so rows from earlier pages disappear.
        if (isRefresh) {
            // Empties the old list object, which the previous adapter still holds, before the
            // field moves to the new list.
            dataList.clear();
            dataList = fansEntity.getData().getPage().getResult();
            // A missing result counts as an empty page, so the no-fans view shows and suggestions
            // load.
            if (dataList == null) dataList = new ArrayList<>();

            if (dataList == null || dataList.size() == 0) {
                nodataSearch.setVisibility(View.VISIBLE);
                tv_no_data.setText(getResources().getString(R.string.no_fans));
                showRecommendList();
            } else {
                nodataSearch.setVisibility(View.GONE);
            }

            recyclerview.setLayoutManager(new LinearLayoutManager(FansActivity.this));
            adapter = new FansAdapter(dataList);
            recyclerview.setAdapter(adapter);

            refreshLayout.finishRefresh();

        } else {
            // Load-more path: this page's rows are appended to dataList, so rows from earlier
            // pages stay in the adapter.
            tmpDataList.clear();
            tmpDataList = fansEntity.getData().getPage().getResult();
            if (tmpDataList == null) tmpDataList = new ArrayList<>();
            dataList.addAll(tmpDataList);
            // The adapter is still null if a load-more completes before any refresh has succeeded.
            // In that case it is built here over the appended list.
            if (adapter == null) {
                recyclerview.setLayoutManager(new LinearLayoutManager(FansActivity.this));
                adapter = new FansAdapter(dataList);
                recyclerview.setAdapter(adapter);
            }
            adapter.setNewData(dataList);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();

        }
        // The listener is set after both paths because a refresh creates a new adapter that would
        // otherwise have no follow handler.
        adapter.setOnDoFollowListener(new FansAdapter.onDoFollowListener() {
            @Override
            public void onDoFollow(FansEntity.DataBean.PageBean.ResultBean data) {
                // reciprocalStatus 1 means the user already follows this fan back, so the tap
                // unfollows. Any other value sends a follow.
                int reciprocalStatus = data.getReciprocalStatus();
                if (reciprocalStatus == 1) {    //相互关注
                    doAttentionOff(data);
                } else {
                    attentionOn(data);
                }


            }

            @Override
            public void onItemClick(FansEntity.DataBean.PageBean.ResultBean data) {
                int fansId = data.getFansId();
                int ownUserId = AppStatus.ownUserInfo.getUserId();
                // The profile opened is the fan's, identified by getFansId.
                UserPersonalInfoActivity.startActivity(FansActivity.this, data.getFansId());
            }
        });
    }

    /**
     * 执行取消关注
     */
    private void doAttentionOff(FansEntity.DataBean.PageBean.ResultBean data) {
        // The fan's getFansId value is sent as userId. On success the status drops to 0, so the
        // next tap on this row follows again, and the row is passed to notifyItemUpdate.
        RequestParam requestParam = new RequestParam(HttpAPI.doAttentionOff());
        requestParam.put("userId", data.getFansId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (isFinishing()) {
                    return;
                }
                if (baseEntity.getCode() == Code.OK) {
                    data.setReciprocalStatus(0);
                    adapter.notifyItemUpdate(data);
                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * 关注
     */
    private void attentionOn(FansEntity.DataBean.PageBean.ResultBean data) {
        // Follows the fan back. On success the status becomes 1, so the next tap on this row
        // unfollows; a non-OK code only shows the server message.
        RequestParam requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", data.getFansId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (isFinishing()) {
                    return;
                }
                if (baseEntity.getCode() == Code.OK) {
                    data.setReciprocalStatus(1);
                    adapter.notifyItemUpdate(data);
                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

}

/*
 * Shows a paged feed of moments, either the followed feed or the hot feed, chosen by the type
 * argument. A refresh sets pagerNo to 1 and a load-more raises it. getData then fetches 20 items
 * for that page and replaces the list on page 1 or appends to it otherwise. The fragment and its
 * adapter share one list, so the EventBus handlers change the displayed data in place: they remove
 * items by moment id or author id, or update comment and like counts. EventBus registration is
 * tied to the view, running from onCreateView to onDestroyView.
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

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EDynamicDetailActivity;
import com.zennolio.usee.activity.EReportActivity;
import com.zennolio.usee.adapter.EHotDynamicAdapter;
import com.zennolio.usee.entity.EDynamicBean;
import com.zennolio.usee.event.DynamicDelEvent;
import com.zennolio.usee.event.ReportEvent;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CommentOperateEvent;
import com.zennolio.usee.module_work.Event.DynamicDeleteEvent;
import com.zennolio.usee.module_work.Event.ZanOperateEvent;
import com.zennolio.usee.module_work.entity.BasePagerData;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EDynamicFollowFragment extends BaseFragment {

    private static final String TAG = "FollowDynamicFragment";

    /**
     * Only TYPE_FOLLOW picks the follow endpoint; any other value, including TYPE_HOT, loads the
     * hot list.
     */
    public final static int TYPE_FOLLOW = 1;
    public final static int TYPE_HOT = 2;

    View rootView;
    Unbinder unbinder;

    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Pages start at 1. When pagerNo equals this value, the request is a refresh and its response
     * replaces the list.
     */
    public static final int PAGER_START = 1;

    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private EHotDynamicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<EDynamicBean> list;
    /**
     * Stays -1 until onCreateView reads the argument.
     */
    private int type = -1;
    /**
     * Taken from the last successful response, and only checked for page numbers other than the
     * first.
     */
    private boolean hasNext = true;
    int pagerNo;

    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;


    /**
     * The type goes into the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static EDynamicFollowFragment getThis(int type) {
        EDynamicFollowFragment followDynamicFragment = new EDynamicFollowFragment();
        Bundle arg = new Bundle();
        arg.putInt(KEY_TYPE, type);
        followDynamicFragment.setArguments(arg);
        return followDynamicFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.e_fragment_hot_dynamic, container, false);
        // A fresh list each time the view is created; initHotDynamic hands this same instance to
        // the adapter.
        list = new ArrayList<>();
        type = getArguments().getInt(KEY_TYPE);

        unbinder = ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView. Registering again without unregistering would
        // make EventBus throw.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting to the first page before the fetch makes onSuccess clear the old items.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page number is raised before the request; onFailure lowers it again so a retry
            // asks for the same page.
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });

        initHotDynamic();
        // Replaces the listener set inside initHotDynamic. Both open the detail screen for the
        // tapped moment; this one passes getContext().
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = list.get(position).getId();
                EDynamicDetailActivity.startActivity(getContext(), id);
            }
        });

        // Starts the first load through the refresh listener, so it also runs with pagerNo = 1.
        refreshLayout.autoRefresh();
    }

    private void initHotDynamic() {
        // The adapter wraps the fragment's list, so changes to list are the adapter's data, and
        // notify calls redraw them.
        adapter = new EHotDynamicAdapter(list);
        recyclerview.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int id = list.get(position).getId();
                EDynamicDetailActivity.startActivity(mActivity, id);
            }
        });

        adapter.setListener(new EHotDynamicAdapter.ExtraClickListener() {
            @Override
            public void onDel(int position, EDynamicBean dynamicBean) {
                // Once the server has deleted the moment, this posts DynamicDelEvent. The removal
                // from the list happens in onEvent(DynamicDelEvent), so every subscribed fragment
                // drops the item.
                RequestParam params = new RequestParam(HttpAPI.removeMoment());
                // On success the item is not removed here; onEvent(DynamicDelEvent) removes it
                // when the posted event arrives.
                params.put("momentId", dynamicBean.getId());
                HttpSender.enqueueDeleteUrl(params, new JsonCallback<BaseStringResult>() {
                    @Override
                    public void onSuccess(BaseStringResult result) {
                        if (result.getCode() == Code.OK) {
                            ToastUtil.showToast(R.string.e_dynamic_del_comment_success);
                            EventBus.getDefault().post(new DynamicDelEvent(dynamicBean.getId()));
                        }
                    }
                });
            }

            @Override
            public void onReport(int position, EDynamicBean dynamicBean) {
                // Report type 0 is passed, and onEvent(ReportEvent) treats any type except 1 as a
                // request to drop the moment from the list.
                EReportActivity.startActivity(mActivity, dynamicBean.getId(), 0);
            }
        });
    }

    //获取网络数据
    private void getData() {
        // Load-more is refused once the server reported no next page; a refresh (pagerNo == 1)
        // always goes ahead. For example, with hasNext false and pagerNo 3, a toast is shown, both
        // indicators stop, and no request is sent.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            // The view may already be unbound, in which case refreshLayout is null.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }

        RequestParam param;
        // The endpoint is chosen on each call from type, so the same paging code serves both
        // feeds.
        if (type == TYPE_FOLLOW) {
            param = new RequestParam(EHttpAPI.getDynamicFollowList());
        } else {
            param = new RequestParam(EHttpAPI.getDynamicHotList());
        }

        param.put("pageNum", pagerNo);
        // The page size is fixed at 20 per request.
        param.put("pageSize", 20);
        HttpSender.enqueueGet(param, new JsonCallback<BaseResult<BasePagerData<EDynamicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePagerData<EDynamicBean>> data) {
                //防止界面销毁 网络回调造成的空指针异常
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 replaces the contents; any later page appends to them.
                if (pagerNo == PAGER_START) {
                    list.clear();
                }
                // Saves whether another page exists, for the guard at the top of getData.
                hasNext = data.getData().isHasNext();
                if (data.getData().getResult() != null) {
                    list.addAll(data.getData().getResult());
                }
                // A full notify is used because a refresh may have replaced every row.
                adapter.notifyDataSetChanged();

                //数据为空提示
                if (llNoData != null) {
                    // The empty-state view is shown only when the list ended up with no items.
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // A failed load-more steps the page number back so the same page is requested again.
                if (pagerNo > PAGER_START) pagerNo--;
                // The list keeps its current content.
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind means no event reaches a handler after the view fields are
        // cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicDelEvent event) {
        // list is null until onCreateView has run.
        if (list == null) return;
        int dIndex = -1;
        // A linear scan by moment id; only the first match is removed.
        for (int i = 0; i < list.size(); i++) {
            EDynamicBean dynamicBean = list.get(i);
            if (event.getDynamicId() == dynamicBean.getId()) {
                dIndex = i;
                break;
            }
        }
        if (dIndex != -1) {
            // The adapter's remove drops the item from the shared list and notifies the view, so
            // list.size() below already counts the removal.
            adapter.remove(dIndex);
        }

        if (llNoData != null) {
            if (list.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportEvent event) {
        if (list == null) return;
        // Type 1 leaves the list unchanged; every other type removes the reported moment the same
        // way a deletion does.
        if (event.getType() == 1) { //举报用户

        } else {

            int dIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                EDynamicBean dynamicBean = list.get(i);
                if (event.getDynamicId() == dynamicBean.getId()) {
                    dIndex = i;
                    break;
                }
            }
            if (dIndex != -1) {
                adapter.remove(dIndex);
            }

            if (llNoData != null) {
                if (list.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 移除该用户的动态
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicDeleteEvent event) {
        if (list == null) return;
        // Removing through the iterator lets the loop drop every moment by the given author
        // without a ConcurrentModificationException.
        Iterator<EDynamicBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            EDynamicBean dynamicBean = iterator.next();
            if (event.getId() == dynamicBean.getUserId()) {
                iterator.remove();
            }
        }
        // One full notify is used after the loop because several rows may have gone.
        adapter.notifyDataSetChanged();
        if (llNoData != null) {
            if (list.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 刷新评论数量
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentOperateEvent event) {
        if (list == null) return;
        // Every moment with a matching id is updated, not only the first.
        for (EDynamicBean dynamicBean : list) {
            if (dynamicBean.getId() == event.getDynamicId()) {
                dynamicBean.setCnum(event.getCommentCount());
                // Adapter positions include header views, so the header count is added to the list
                // index. For example, with 1 header, list index 4 becomes row 5.
                adapter.notifyItemChanged(list.indexOf(dynamicBean) + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * 更新点赞状态和数量
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZanOperateEvent event) {
        if (list == null) return;
        for (EDynamicBean dynamicBean : list) {
            if (dynamicBean.getId() == event.getDynamicId()) {
                // The like flag and the count are both copied from the event.
                dynamicBean.setLike(event.isChecked());
                // The like count is updated on both a like and an unlike.
                dynamicBean.setLnum(event.getZanCount());
                adapter.notifyItemChanged(list.indexOf(dynamicBean) + adapter.getHeaderLayoutCount());

            }
        }
    }
}

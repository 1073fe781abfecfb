/*
 * Shows the chat contact list read from the local ChatDBUtil store, not from the network, with a
 * header row that opens the system message list and shows a badge when that count is positive. The
 * list is reloaded from the store on every onResume and on each add-message or clear-unread
 * MessageEvent. A ReportEvent of any type other than 1 removes the contact whose id matches.
 * Pull-to-refresh only stops the spinner, and load-more is turned off.
 */
package com.zennolio.usee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EChatActivity;
import com.zennolio.usee.activity.ESystemMessageListActivity;
import com.zennolio.usee.adapter.ContactListAdapter;
import com.zennolio.usee.event.ReportEvent;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */
public class EMessageFragment extends BaseFragment {
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_nodata_tip)
    TextView tvNodataTip;
    Unbinder unbinder;
    /**
     * 第一页
     */
    public static final int PAGER_START = 1;
    /**
     * Shared with ContactListAdapter; syncRefreshData refills it in place and then notifies the
     * adapter.
     */
    List<ContactBean> list;
    int pagerNo;
    private int type = -1;


    private LinearLayoutManager layoutManager;
    ContactListAdapter adapter;
    View head1;
    /**
     * Latest system message count from the store; it only decides whether the header badge is
     * shown.
     */
    int msg_count_system = 0;

    private boolean hasNext = true; // 有下一页？

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG", "onCreateView: --------------EMessageFragment-");
        View view = inflater.inflate(R.layout.e_fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty-state view stays hidden until the first syncRefreshData decides from the real
        // contact count.
        llNoData.setVisibility(View.GONE);
        list = new ArrayList<>();
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        // Refresh and load-more only reach getData, which stops the spinners; contacts are
        // reloaded by onResume and by events.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        initAdapter();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume comes after onActivityCreated, so list and adapter already exist when this
        // runs.
        syncRefreshData();
    }

    private void syncRefreshData() {
        // A null result from the store keeps the previous contacts; an empty list clears them.
        List<ContactBean> contactBeans = ChatDBUtil.getAllContact();
        if (contactBeans != null) {
            list.clear();
            list.addAll(contactBeans);
        }
        if (list.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        // The badge is shown only for a positive count: 3 shows it, 0 hides it.
        msg_count_system = ChatDBUtil.getSystemMessageCount();
        if (msg_count_system > 0) {
            if (head1 != null) {
                head1.findViewById(R.id.tv_message_count).setVisibility(View.VISIBLE);
            }
        } else {
            if (head1 != null) {
                head1.findViewById(R.id.tv_message_count).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化联系人列表
     */
    private void initAdapter() {

        adapter = new ContactListAdapter(list);
        recyclerview.setAdapter(adapter);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(mActivity);
        recyclerview.setLayoutManager(layoutManager);

        //点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a chat with the tapped contact.
                EChatActivity.startThisActivity(mActivity, list.get(position));
            }
        });

        // The header row is inflated once per view; tapping it opens the system message list.
        head1 = LayoutInflater.from(mActivity).inflate(R.layout.e_head_contact, null);
        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ESystemMessageListActivity.startThisActivity(mActivity);
            }
        });
        adapter.addHeaderView(head1);
    }

    /**
     * 结束刷新和加载
     */
    private void getData() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportEvent event) {
        // Returns early if an event arrives before onActivityCreated has created the list.
        if (list == null) return;
        if (event.getType() == 1) {
        } else {
            int index = -1;
            // Finds the first contact whose id equals the event's dynamic id; index stays -1 when
            // none matches, and then nothing is removed.
            for (int i = 0; i < list.size(); i++) {
                if (event.getDynamicId() == list.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                adapter.remove(index);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Any other event type is ignored.
        switch (event.getType()) {
            case MessageEvent.TYPE_ADD_MESSAGE:
                syncRefreshData();
                break;
            case MessageEvent.TYPE_CLEAN_ALL_UNREAD_MESSAGE:
                // Clears the unread state in the store before re-reading, so the contacts and
                // badge show the cleared state.
                ChatDBUtil.cleanAllUnReadMessage();
                syncRefreshData();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}

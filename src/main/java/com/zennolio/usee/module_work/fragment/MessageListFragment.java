package com.zennolio.usee.module_work.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixderen.module.lib.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.InteractiveNotificationActivity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.chat.OnlineServiceActivity;
import com.zennolio.usee.module_work.activity.chat.SystemMessageListActivity;
import com.zennolio.usee.module_work.activity.chat.VideoCallListActivity;
import com.zennolio.usee.module_work.adapter.MessageListAdapter;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the Messages tab. A header leads to the system messages, the interaction notices, the
 * call log and the online service; below it every conversation from the chat database (the most
 * recent first), each opening its chat. Contacts "0" (system), "1" (interactions) and "2" (online service)
 * hold the counts of the header entries and are not listed as conversations. The list and the tab
 * badge are reloaded on resume and on every message event.
 */
public class MessageListFragment extends BaseFragment {

    /**
     * Contact ids that stand for the header entries rather than for users.
     */
    static final String CONTACT_SYSTEM = "0";
    static final String CONTACT_INTERACTIVE = "1";
    static final String CONTACT_ONLINE_SERVICE = "2";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View llNoData;
    private View headView;
    private MessageListAdapter adapter;
    private final List<ContactBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recyclerview);
        llNoData = view.findViewById(R.id.rl_no_data);
        initAdapter(inflater);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                syncRefreshData();
                layout.finishRefresh();
            }
        });
        EventBus.getDefault().register(this);
        return view;
    }

    private void initAdapter(LayoutInflater inflater) {
        adapter = new MessageListAdapter(R.layout.item_message_list, list);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ChatActivity.startThisActivity(getActivity(), list.get(position));
            }
        });

        headView = inflater.inflate(R.layout.head_message_list, recyclerView, false);
        headView.findViewById(R.id.rl_system_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageListActivity.startThisActivity(getActivity());
            }
        });
        headView.findViewById(R.id.rl_interactive_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractiveNotificationActivity.startActivity(getActivity());
            }
        });
        headView.findViewById(R.id.rl_video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoCallListActivity.getThisIntent(getActivity()));
            }
        });
        headView.findViewById(R.id.rl_online_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineServiceActivity.startActivity(getActivity());
            }
        });
        adapter.addHeaderView(headView);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncRefreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity shows and hides the tab instead of resuming it.
        if (!hidden) {
            syncRefreshData();
        }
    }

    /**
     * Reloads the conversations, the header counts and the tab badge from the chat database.
     */
    private void syncRefreshData() {
        if (adapter == null) {
            return;
        }
        list.clear();
        list.addAll(conversations(ChatDBUtil.getAllContact()));
        adapter.notifyDataSetChanged();
        llNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

        setCount((TextView) headView.findViewById(R.id.tv_system_message_count), ChatDBUtil.getSystemMessageCount());
        ContactBean interactive = ChatDBUtil.getContactById(CONTACT_INTERACTIVE);
        setCount((TextView) headView.findViewById(R.id.tv_interactive_message_count),
                interactive == null ? 0 : interactive.getUnReadDynamicMessageCount());
        ContactBean service = ChatDBUtil.getContactById(CONTACT_ONLINE_SERVICE);
        setCount((TextView) headView.findViewById(R.id.tv_online_service_count),
                service == null ? 0 : service.getUnReadMessageCount());

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setunReadMessage(ChatDBUtil.getAllUnReadMessageCount());
        }
    }

    /**
     * The user conversations among the contacts, in the database's order (the latest message
     * first): the header contacts are left out.
     */
    static List<ContactBean> conversations(List<ContactBean> contacts) {
        List<ContactBean> result = new ArrayList<>();
        if (contacts == null) {
            return result;
        }
        for (ContactBean contact : contacts) {
            String id = contact.getUserId();
            if (!CONTACT_SYSTEM.equals(id) && !CONTACT_INTERACTIVE.equals(id) && !CONTACT_ONLINE_SERVICE.equals(id)) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Shows count on the badge, "99+" from 100 on, and hides it at 0.
     */
    private static void setCount(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count >= 100 ? "99+" : String.valueOf(count));
        }
    }

    /**
     * New, read and changed messages reload the list; type 7 (the badge dragged away) marks every
     * message read first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getType()) {
            case MessageEvent.TYPE_CLEAN_ALL_UNREAD_MESSAGE:
                ChatDBUtil.cleanAllUnReadMessage();
                syncRefreshData();
                break;
            case MessageEvent.TYPE_ADD_MESSAGE:
            case MessageEvent.TYPE_UPDATE_MESSAGE_LIST:
            case MessageEvent.TYPE_UPDATE_MESSAGE:
            case MessageEvent.TYPE_ADD_DYNAMIC_MESSAGE:
                syncRefreshData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists the contacts returned by ChatDBUtil.getVideoContact and opens ChatActivity for the tapped
 * contact. The list is read in onCreate and again in every onResume, which refills the same list
 * object the adapter was built with and redraws it, so changes made in the chat page show on
 * return.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.MessageListAdapter;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.List;

/**
 * 视频通话列表页面
 */

public class VideoCallListActivity extends BranchBaseActivity {
    @BindView(R2.id.recyclerView) RecyclerView recyclerView;

    /**
     * Only builds the intent; the caller starts it.
     */
    public static Intent getThisIntent(Context context){
        return new Intent(context,VideoCallListActivity.class);
    }

    List<ContactBean> list;
    MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);

        setTitle(getString(R.string.title_video),false);

        list =ChatDBUtil.getVideoContact();
        adapter = new MessageListAdapter(R.layout.item_video_message,list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));


        // Shown when there are no contacts.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.adapter_empty_view,recyclerView,false));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list, which stays in step with the adapter because it is
                // refilled in place.
                ChatActivity.startThisActivity(VideoCallListActivity.this,list.get(position));
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled in place rather than replaced, because the adapter was built with this object.
        // On first launch onResume runs right after onCreate, so the contacts are read twice.
        list.clear();
        list.addAll(ChatDBUtil.getVideoContact());
        adapter.notifyDataSetChanged();


    }
}

/*
 * Shows the system message list. onCreate binds the views and attaches an
 * ESystemMessageListAdapter backed by the list field, plus an empty-view placeholder. Each
 * onResume refills that list with two fixed messages built locally and notifies the adapter.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolio.usee.R;
import com.zennolio.usee.adapter.ESystemMessageListAdapter;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息的列表
 */
public class ESystemMessageListActivity extends EBranchBaseActivity {
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter holds this same instance, so getMessage changes it in place and must notify the
     * adapter after each change.
     */
    List<MessageBean> list = new ArrayList<>();
    ESystemMessageListAdapter adapter;

    /**
     * Static entry point. The Intent carries no extras, so the screen needs no input.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ESystemMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_system_message);
        ButterKnife.bind(this);

        setTitle(getString(R.string.title_system_message), false);

        adapter = new ESystemMessageListAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // The empty view is inflated with rootView as parent for its layout params but is not
        // attached (false); the adapter shows it when the list is empty.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.adapter_empty_view, rootView, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen rebuilds the list.
        getMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getMessage() {
        // Clearing first keeps repeated resumes from piling up copies, so the list holds exactly
        // two messages each time the adapter is notified.
        list.clear();

        MessageBean messageBean = new MessageBean();
        messageBean.setContent("敏感性内容或淫秽色情的动态、评论、头像被多次举报后，账号将会被永久拉黑。");
        list.add(messageBean);

        messageBean = new MessageBean();
        messageBean.setContent("对于违反社区礼仪的行为，亲爱的用户请举报他，一起来维护这个和谐的社区。");
        list.add(messageBean);

        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a pull-to-refresh list of notification messages read from the local chat database, and
 * opens a moment detail or a user info screen when an item is tapped. Each resume and each pull
 * starts a background thread that reads the rows and posts them to the handler. On the main thread
 * the handler swaps the rows into messageList and calls refreshView, which ends the refresh
 * animation and shows or hides the empty view. The adapter is built over that same messageList
 * object, so the list is changed in place and the adapter is only notified. On pause, the contact
 * with id "1" has its unread dynamic message count set to zero and is saved.
 */
package com.zennolio.usee.module_work.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.InteractiveNotificationListAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class InteractiveNotificationActivity extends BranchBaseActivity {


    @BindView(R2.id.title_center_text)
    TextView titleCenterText;
    @BindView(R2.id.title_back)
    ImageView titleBack;
    @BindView(R2.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R2.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R2.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R2.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.app_bar_layout)
    LinearLayout appBarLayout;

    @BindView(R2.id.rv_interactive_notification)
    RecyclerView rvInteractiveNotification;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;


    private InteractiveNotificationListAdapter interactiveNotificationListAdapter;
    /**
     * Backing list handed to the adapter in iniData; handleMessage clears and refills this same
     * object, so the adapter shows new rows after notifyDataSetChanged.
     */
    List<MessageBean> messageList = new ArrayList<>();

    @BindView(R2.id.refresh_loading)
    SimpleDraweeView refreshLoading;

    @BindView(R2.id.rl_no_data)
    LinearLayout rlNoData;


    /**
     * The Intent carries no extras, so the screen loads all of its data from the database by
     * itself.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, InteractiveNotificationActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_notification);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and iniData uses the bound fields right away.
        ButterKnife.bind(this);
        iniData();
    }


    private void iniData() {
        setTitle(getString(R.string.interactive_notification_message), false);

        // The adapter gets the messageList reference itself, not a copy made here, so positions in
        // the adapter match indexes in messageList.
        interactiveNotificationListAdapter = new InteractiveNotificationListAdapter(R.layout.item_interactive_notification, messageList);
        rvInteractiveNotification.setAdapter(interactiveNotificationListAdapter);
        rvInteractiveNotification.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Starts the loading image from a drawable resource URI before reloading; the
                // refresh state is ended later by finishRefresh in refreshView, once the rows
                // arrive.
                FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
                refreshData();
            }
        });

        interactiveNotificationListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes messageList directly, which holds because the adapter
                // was built on this list.
                MessageBean messageBean = messageList.get(position);
                // Types are matched by inclusive ranges of MessageBean constants. A type from the
                // thumb-up constant up to the gift constant opens the moment detail, with the
                // moment id turned into a string. A type in the secret question to answer range
                // opens the personal info screen with the same id, and any other type does
                // nothing.
                if (messageBean.getType() >= MessageBean.MESSAGE_TYPE_SYS_SBS_THUMBUP && messageBean.getType() <= MessageBean.MESSAGE_TYPE_SYS_SBS_GIFT) {
                    DynamicDetailActivity.startActivity(InteractiveNotificationActivity.this, messageBean.getMomentId() + "");
                } else if (messageBean.getType() >= MessageBean.MESSAGE_TYPE_SYS_SECRET_QUESTION && messageBean.getType() <= MessageBean.MESSAGE_TYPE_SYS_SECRET_ANSWER) {
                    UserPersonalInfoActivity.startActivity(InteractiveNotificationActivity.this, messageBean.getMomentId());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, since onResume follows onCreate, so opening the screen
        // and coming back to it both reload the list.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each time the screen leaves the foreground, the contact with this fixed id is fetched or
        // created, its unread dynamic count is set to 0, and it is saved through the DAO.
        ContactBean contactBean = ChatDBUtil.getorNewContactById("1");
        contactBean.setUnReadDynamicMessageCount(0);
        DebugLog.d("============system==onDestroy=======saveMessage:保存的联系人id：" + contactBean.getUserId());
        ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);
    }

    private void refreshData() {
        // The database read runs off the main thread and its result is posted with what 0. Each
        // call starts its own thread, so overlapping calls each post a result, and the last one
        // handled decides the list.
        new Thread() {
            public void run() {
                List<MessageBean> responseList = ChatDBUtil.getInteractiveNotification();
                handler.obtainMessage(0, responseList).sendToTarget();
            }

        }.start();
    }

    private void refreshView() {
        refreshLayout.finishRefresh();
        // Both branches notify the adapter; only the empty view's visibility differs, shown when
        // the list has no rows.
        if (messageList != null && messageList.size() > 0) {
            rlNoData.setVisibility(View.GONE);
            interactiveNotificationListAdapter.notifyDataSetChanged();
        } else {
            rlNoData.setVisibility(View.VISIBLE);
            interactiveNotificationListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * The message carries the rows read from the database, which replace the list's contents here.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // An unchecked cast is needed because Message.obj is an Object; it relies on
            // refreshData being the only sender and posting a List<MessageBean>.
            List<MessageBean> responseList = (List<MessageBean>) msg.obj;
            if (messageList != null) {
                messageList.clear();
            }
            // Clearing first and then adding means each reload replaces the rows instead of
            // appending them, so reloading the same 3 rows still shows 3 items.
            messageList.addAll(responseList);
            refreshView();
        }
    };
}

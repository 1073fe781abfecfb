/*
 * Shows a one-to-one chat with the contact passed in the intent. onCreate reloads that contact
 * from the local database and clears its unread count, binds views, then loads page PAGER_START of
 * stored messages into list. Each pull-to-refresh raises pagerNo and appends the next page. The
 * layout is reversed, so index 0 is drawn at the bottom: new outgoing and incoming messages are
 * inserted at index 0, and moveLast scrolls to position 0. Message additions and status changes
 * arrive as MessageEvent posts handled on the main thread.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EMessageListAdapter;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil2;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EChatActivity extends EBranchBaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;
    @BindView(R.id.et_comment)
    EditText etComment;
    Unbinder unbinder;
    /**
     * Passed to the adapter. Pages are appended at the end, which shows them above because the
     * layout is reversed; new messages are inserted at index 0.
     */
    List<MessageBean> list;
    private ContactBean contactBean;
    EMessageListAdapter adapter;
    public static final String KEY_CONTACT_BEAN = "KEY_CONTACT_BEAN";
    public static final int PAGER_START = 0;
    private int type = -1;
    /**
     * Last page index asked of ChatDBUtil; starts at PAGER_START and grows by one on each
     * pull-to-refresh.
     */
    int pagerNo;
    /**
     * True only until the first load finishes, so only that load jumps to the newest message;
     * later pages keep the user's scroll position.
     */
    private boolean isfirst = true;
    private LinearLayoutManager layoutManager;

    /**
     * The contact travels as a Serializable extra and is read back in onCreate.
     */
    public static void startThisActivity(Context context, ContactBean contactBean){
        Intent intent = new Intent(context, EChatActivity.class);
        intent.putExtra(KEY_CONTACT_BEAN, contactBean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_chat);
        pagerNo = PAGER_START;
        // updateContact must run before initAdapter, which reads the nickname, avatar and id from
        // contactBean.
        contactBean = (ContactBean) getIntent().getSerializableExtra(KEY_CONTACT_BEAN);
        updateContact();
        list = new ArrayList<>();
        // Binding has to happen before llNoData, refreshLayout and recyclerview are touched below.
        unbinder = ButterKnife.bind(this);
        llNoData.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            //刷新数据操作
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            // Pulling down loads older history: the next page is appended rather than the list
            // being reloaded.
            pagerNo++;
            syncRefreshData();

        });
        refreshLayout.setEnableLoadMore(false); //为true时，在滑动时触底会进行加载更多，也就是会调用onLoadMore()方法，

        initAdapter();



        // First load, with isfirst still true, so the list scrolls to the newest message.
        syncRefreshData();


        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input box scrolls to the newest message after moveLast's 200 ms
                // delay.
                moveLast();
            }
        });
    }


    private void initAdapter() {

        adapter = new EMessageListAdapter(this, list);
        recyclerview.setAdapter(adapter);
        setTitle(contactBean.getNickName(), false);
        adapter.setChatUserImg(contactBean.getHeadImg());
        adapter.setToUserName(contactBean.getNickName());

        // reverseLayout true puts adapter position 0 at the bottom, which is why new messages go
        // to index 0 and moveLast targets position 0.
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, true);
        recyclerview.setLayoutManager(layoutManager);
        adapter.setOnSendMessageListener(new EMessageListAdapter.onSendMessageListener() {

            @Override
            public void onSendMessage(MessageBean messageBean) {
                reSendMessage(messageBean);
            }

            @Override
            public void onHeadClick(boolean isOwn) {
                if (isOwn) {
                    EUserPersonalInfoActivity.startActivity(EChatActivity.this, AppStatus.ownUserInfo.getUserId());

                } else {
                    // The contact id is held as a String and parsed here; a non-numeric id throws
                    // NumberFormatException.
                    EUserPersonalInfoActivity.startActivity(EChatActivity.this, Integer.parseInt(contactBean.getUserId()));

                }
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 列表不再静止时收起软键盘
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }

            }
        });
    }

    /**
     * Appends one page of this contact's messages. A null page adds nothing, but the refresh
     * spinner still stops and the list still redraws.
     */
    private void syncRefreshData() {
        List<MessageBean> temList = ChatDBUtil.getPagerMessage(contactBean.getUserId(), pagerNo);
        if (temList != null) {
            list.addAll(temList);

        }
        Log.d("EChatActivity", "run: =====================" + (temList == null ? 0 : temList.size()));
        //结束刷新
        refreshLayout.finishRefresh();

        adapter.notifyDataSetChanged();
        if (isfirst) {
            moveLast();
        }
        isfirst = false;
    }


    /**
     * Resends a message picked in the adapter. For content types 3, 2 and 1, an empty URL sends
     * the bean to the matching QiNiuUploadUtil2 upload (video, audio, image) instead of sending
     * it. A message with a URL, or of any other type, is sent again directly.
     */
    private void reSendMessage(MessageBean messageBean) {
        if (messageBean.getContentType() == 3) {
            if (TextUtils.isEmpty(messageBean.getUrl())) {
                QiNiuUploadUtil2.getInstance().uploadVideo(messageBean);
            } else {
                toReSendMessage(messageBean);
            }
        } else if (messageBean.getContentType() == 2) {
            if (TextUtils.isEmpty(messageBean.getUrl())) {
                QiNiuUploadUtil2.getInstance().uploadAudio(messageBean);
            } else {
                toReSendMessage(messageBean);
            }
        } else if (messageBean.getContentType() == 1) {
            if (TextUtils.isEmpty(messageBean.getUrl())) {
                QiNiuUploadUtil2.getInstance().uploadImage(messageBean);
            } else {
                toReSendMessage(messageBean);
            }
        } else {
            toReSendMessage(messageBean);
        }
    }

    private void toReSendMessage(MessageBean bean) {
        // The status is reset to STATUS_SEND_INIT and stored before sending so the row redraws as
        // pending; indexOf depends on MessageBean's equals.
        bean.setSendStatus(MessageBean.STATUS_SEND_INIT);
        ChatApplication.getDaoSession().getMessageBeanDao().update(bean);
        adapter.notifyItemChanged(list.indexOf(bean));
        sendMessage(bean);
    }


    /**
     * Registers the message with ChatApplication, then sends it; returns true whatever happens.
     */
    public boolean sendMessage(MessageBean messageBean) {
        ChatApplication.getInstance().addChatMessage(messageBean);
        ChatApplication.getInstance().sendMessage(messageBean);
        return true;
    }

    @OnClick(R.id.tv_to_comment)
    void send() {
        String contetn = etComment.getText().toString();
        // Only empty input is ignored; whitespace-only text is still sent, because the length is
        // checked without trimming.
        if (contetn.length() <= 0) {
            return;
        }
        // The own id is an int, so appending "" turns it into the String form MessageBean ids use.
        MessageBean messageBean = MessageUtil.createMessageBeanForText(contetn, contactBean.getUserId(), AppStatus.ownUserInfo.getUserId() + "");

        // The message is saved and shown before sending, so it appears at once and later status
        // updates can find it in list.
        addMessage(messageBean);
        sendMessage(messageBean);
        etComment.setText("");
    }

    /**
     * Persists the message, updates the recipient's contact record through ChatDBUtil, then
     * inserts the message at index 0 and scrolls to it.
     */
    public void addMessage(MessageBean messageBean) {
        ChatApplication.getDaoSession().getMessageBeanDao().save(messageBean);
        ChatDBUtil.saveContactInfo(ChatDBUtil.getorNewContactById(messageBean.getToId() + ""), messageBean, false);
        adapter.addData(0, messageBean);
        moveLast();
    }

    /**
     * Uses the stored contact when one exists; otherwise gets or creates a record and copies the
     * nickname and avatar from the intent's bean. Either way the unread count is set to 0 and
     * written back, so opening the chat marks it read.
     */
    private void updateContact() {
        if (contactBean != null) {
            ContactBean contact = ChatDBUtil.getContactById(contactBean.getUserId());
            if (contact != null) {
                contactBean = contact;
                contactBean.setUnReadMessageCount(0);
                ChatApplication.getDaoSession().getContactBeanDao().update(contactBean);
            } else {
                contact = ChatDBUtil.getorNewContactById(contactBean.getUserId());

                contact.setNickName(contactBean.getNickName());
                contact.setHeadImg(contactBean.getHeadImg());
                contactBean = contact;
                contactBean.setUnReadMessageCount(0);
                ChatApplication.getDaoSession().getContactBeanDao().update(contactBean);
            }
        }
    }

    private void moveLast() {
        // Each call posts its own Runnable on a new Handler, scrolling to position 0 (the bottom)
        // after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerview.scrollToPosition(0);
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case MessageEvent.TYPE_ADD_MESSAGE:
                MessageBean messageBean = messageEvent.getMessageBean();
                // Only messages between the current user and this contact are shown. Example: own
                // id 7, contact 42; a message 42→7 or 7→42 is added, while 42→9 is ignored.
                if ((messageBean.getToId().equals(AppStatus.ownUserInfo.getUserId() + "") && contactBean.getUserId().equals(messageBean.getFormId()))
                        || (messageBean.getFormId().equals(AppStatus.ownUserInfo.getUserId() + "") && contactBean.getUserId().equals(messageBean.getToId()))) {
                    adapter.addData(0, messageBean);
                    moveLast();
                    ContactBean currentContact = ChatDBUtil.getorNewContactById(contactBean.getUserId());
                    currentContact.setUnReadMessageCount(0);
                    // While the chat is open, each arriving message keeps this contact's unread
                    // count at 0.
                    ChatApplication.getDaoSession().getContactBeanDao().save(currentContact);
                }
                break;
            case MessageEvent.TYPE_UPDATE_MESSAGE:
                messageBean = messageEvent.getMessageBean();
                // Matching depends on MessageBean.equals. The received bean replaces the stored
                // one so the row shows its new state, and messages not in list are ignored.
                int position = list.indexOf(messageBean);
                if (position >= 0) {
                    list.set(position, messageBean);
                    adapter.notifyItemChanged(position);
                }
                break;
            case MessageEvent.TYPE_UPDATE_MESSAGE_LIST:
                adapter.notifyDataSetChanged();
                moveLast();
                break;

        }

    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // peekDecorView gives null before the window decor exists; then there is no token to use
        // and nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}

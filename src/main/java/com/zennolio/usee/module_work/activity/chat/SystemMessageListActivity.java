/*
 * Lists system messages, meaning those between the own user and contact "0". Each onResume reloads
 * stored messages on a worker thread and hands them to the main-thread handler, which refills
 * list. It also fetches messages from the server, writes them into the local database and reloads
 * again. The unread count kept on contact "0" is set from new server messages, lowered by one for
 * each tapped item, and reset to 0 on pause, when all listed messages are marked read.
 * MessageEvent posts for this pair are inserted at the top.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.DebugLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.GsonEntity.MessageEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.SystemMessageListAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息
 */
public class SystemMessageListActivity extends BranchBaseActivity {
    @BindView(R2.id.recyclerView) RecyclerView recyclerView;
    @BindView(R2.id.root_view) LinearLayout rootView;

    SystemMessageListAdapter adapter;
    /**
     * This is the list given to the adapter; the handler refills it in place instead of replacing
     * it, so the adapter keeps the same object.
     */
    List<MessageBean> list = new ArrayList<>();
    
    /**
     * Created on the main thread, so any message it receives redraws the list there; used to
     * return from the loader thread, whose rows (msg.obj) replace the list's contents here.
     */
    Handler handler = new Handler(){
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A null result leaves the old rows in place but still redraws.
            if (msg.obj != null) {
                list.clear();
                list.addAll((List<MessageBean>) msg.obj);
            }
            refreshView();
        }
    };

    public static void startThisActivity(Context context){
        Intent intent = new Intent(context, SystemMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);

        ButterKnife.bind(this);

        setTitle(getString(R.string.title_system_message),false);
        adapter = new SystemMessageListAdapter(R.layout.item_system_message,list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));


        // The empty view is shown when list has no rows.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.adapter_empty_view,rootView,false));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Already-read items change nothing. Items without a database id also return
                // before any state changes.
                if(list.get(position).getIsRead()){
                    return;
                }
                //更新未读消息表
                if(list.get(position).getId()!=null){
                    ChatDBUtil.updateMessageRead(list.get(position).getId());
                }else {
                    return;
                }
                list.get(position).setIsRead(true);
                ContactBean contactBean = ChatDBUtil.getorNewContactById("0");
                // Example: an unread count of 3 becomes 2; a count of 0 gives -1, which is clamped
                // to 0.
                int count = contactBean.getUnReadMessageCount()-1;
                contactBean.setUnReadMessageCount(count<=0?0:count);
                ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshView(){
        adapter.notifyDataSetChanged();
    }
    
    

    @Override
    public void onResume() {
        super.onResume();
        // Both run every time the page comes back: first the local reload, then the server fetch,
        // whose callback starts another local reload.
        syncRefreshData();
        getMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page marks every listed message read and clears the unread count for "0",
        // whether or not items were tapped.
        ChatDBUtil.updateMessageReadAll(list);
        ContactBean contactBean = ChatDBUtil.getorNewContactById("0");
        contactBean.setUnReadMessageCount(0);
        DebugLog.d("============system==onDestroy=======saveMessage:保存的联系人id："+contactBean.getUserId());
        ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);
    }
    
    
    private void syncRefreshData(){
        // The database read runs off the main thread; results go through handler so list is only
        // changed on the main thread.
        new Thread(){
            @Override
            public void run() {
                List<MessageBean> messageBeans = ChatDBUtil.getSystemMessage();
                handler.obtainMessage(0, messageBeans).sendToTarget();
            }
        }.start();

    }

    private void getMessage(){
        RequestParam param = new RequestParam(HttpAPI.getUserMessage());
        param.addHeader("XX-ONEVIDOE-TOKEN", AppStatus.token);

        param.put("userId", AppStatus.ownUserInfo.getUserId());
        // destId and lastMessageId are both 0, so the system conversation is requested from the
        // start rather than from a stored id.
        param.put("destId", 0);
        param.put("lastMessageId", 0);
        HttpSender.enqueuePost(param, new JsonCallback<MessageEntity>(){

            @Override
            public void onSuccess(MessageEntity response) {
                // The callback can arrive after the page is closing; in that case nothing is
                // saved.
                if(isFinishing()){
                    return;
                }
                if(response.getCode()==0){
                    List<MessageEntity.DataBean> data = response.getData();
                    if(data==null){
                        return;
                    }
                    // lastCount counts messages new to the database whose id exceeds the contact's
                    // stored lastMessageId, and newLastId tracks the highest id. Example: ids 5, 9
                    // and 7, none stored, lastMessageId 6, give lastCount 2 and newLastId 9.
                    int lastCount = 0;
                    long newLastId = 0;
                    ContactBean contactBean = ChatDBUtil.getorNewContactById("0");
                    for (MessageEntity.DataBean dataBean:data){
                        if(newLastId < dataBean.getId()){
                            newLastId = dataBean.getId();
                        }
                        // The lookup by server id makes repeat fetches update existing rows
                        // instead of adding duplicates; rows that already exist are never counted
                        // as unread.
                        MessageBean isExist = ChatDBUtil.getAMessageById(dataBean.getId()+"");
                        if(isExist == null){
                            isExist = new MessageBean();
                            if(dataBean.getId() > contactBean.getLastMessageId()){
                                lastCount++;
                            }
                        }
                        isExist.setContent(dataBean.getContent());
                        isExist.setToId(dataBean.getDestId()+"");
                        isExist.setTime(dataBean.getCreateTime());
                        isExist.setFormId(dataBean.getSrcId()+"");
                        isExist.setMessageId(dataBean.getId()+"");
                        ChatApplication.getDaoSession().getMessageBeanDao().save(isExist);
                    }
                    // This replaces the unread count rather than adding to it.
                    contactBean.setUnReadMessageCount(lastCount);
                    DebugLog.d("============system==getMessage=======saveMessage:保存的联系人id："+contactBean.getUserId());
                    ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);
                    syncRefreshData();
                    // Reports newLastId to ChatApplication for contact 0; it is 0 when data is
                    // empty.
                    ChatApplication.getInstance().updateReadMessageReq(0L,newLastId);
                }
            }
        });


    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        if (msg.getType() == MessageEvent.TYPE_ADD_MESSAGE){
            MessageBean messageBean = msg.getMessageBean();
            // Inserts incoming messages from "0" to the own user and outgoing ones from the own
            // user to "0" at index 0; all other messages are ignored.
            if (messageBean.getToId().equals(AppStatus.ownUserInfo.getUserId()+"")&&
                    "0".equals(messageBean.getFormId())){
                adapter.addData(0,messageBean);
            }else if(messageBean.getFormId().equals(AppStatus.ownUserInfo.getUserId()+"")&&
                    "0".equals(messageBean.getToId())){
                adapter.addData(0,messageBean);
            }
        }
    }

    
    
    
    
}

/*
 * Shows the chat with contact "2". Past messages are read from the local database, and new text
 * and picked images are saved, shown and then passed to ChatApplication for sending. Incoming
 * messages arrive as MessageEvent posts. The list uses a reversed layout, so index 0 is the newest
 * message and is drawn at the bottom; every insert goes to index 0 and moveLast scrolls back to
 * position 0. getServiceInfo fills serviceStatus, serviceId and questionContent, which onSend and
 * onActivityResult read to choose a recipient and to decide whether to append the offline notice
 * and the question list.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.base.BaseActivity;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.GsonEntity.ServiceInfoBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.ServiceMessageListAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.chat.picker.PickImageHelper;
import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.picker.model.PickerContract;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil2;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线客服页面
 */

@SuppressWarnings("unchecked")
public class OnlineServiceActivity extends BranchBaseActivity {

    @BindView(R2.id.recyclerView) RecyclerView recyclerView;
    @BindView(R2.id.et_comment)  EditText etComment;
    @BindView(R2.id.tv_to_comment) TextView tvToComment;
    /**
     * The adapter is built over list; TYPE_UPDATE_MESSAGE events search and replace entries in
     * this same list by index.
     */
    ServiceMessageListAdapter adapter;
    List<MessageBean> list;
    /**
     * Request code passed to the picker and matched in onActivityResult to recognise its result.
     */
    public static final int request_select_image = 111;

    /**
     * Stays true until the first successful service info response, so the question list is added
     * at most once per onCreate.
     */
    private boolean isFirst =true;//是否显示常用问题列表

    public static void startActivity(Context context){
        Intent intent = new Intent(context,OnlineServiceActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst= true;
        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);

        setTitle(getString(R.string.text_online_service),false);

        // Stored messages for contact "2" are loaded synchronously on the main thread before the
        // adapter is created.
        list = ChatDBUtil.getCustomMessage("2");
        adapter = new ServiceMessageListAdapter(list);
        recyclerView.setAdapter(adapter);

        // The third argument reverses the layout so position 0 is drawn at the bottom, which is
        // why new items go to index 0 and every scroll targets 0.
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this,
                RecyclerViewNoBugLinearLayoutManager.VERTICAL,true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // Opening the page clears the unread count for contact "2"; getorNewContactById creates
        // the contact row if none exists yet.
        ContactBean contactBean = ChatDBUtil.getorNewContactById("2");
        contactBean.setUnReadMessageCount(0);
        ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);

        recyclerView.scrollToPosition(0);


        // Any scroll movement, whether dragging or settling, hides the keyboard; only the idle
        // state leaves it open.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState!=RecyclerView.SCROLL_STATE_IDLE){
                    hideSoftInput();
                }
            }
        });


        // First request for service info; until its response arrives serviceStatus is -1, so
        // onSend takes the normal path.
        getServiceInfo();


    }

    @OnClick(R2.id.img_photo)
    void selectPhoto(){
        // The picker opens only once both camera and storage permissions are granted; on denial
        // nothing happens and no message is sent.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                PickImageHelper.PickImageOption otherOption = new PickImageHelper.PickImageOption();
                otherOption.titleResId = R.string.title_add_dynamic;
                otherOption.multiSelect = true;
                // Up to 9 images per pick; the result comes back to onActivityResult under
                // request_select_image.
                otherOption.multiSelectMaxCount = 9;
                PickImageActivity.start(OnlineServiceActivity.this, request_select_image, 0x1, otherOption.outputPath, true,
                        otherOption.multiSelectMaxCount, true, false, 0, 0);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @OnClick(R2.id.tv_to_comment)
    void onSend(){
        String content = etComment.getText().toString();
        // Empty input sends nothing and does not trigger a service info refresh.
        if(content==null||content.length()==0){
            return;
        }
        // Only status 0 adds the offline notice; -1 (no data yet) and any other value send
        // normally. Example: after sending "hi" while offline, index 0 holds the question list, 1
        // the notice and 2 "hi", so the question list ends up at the very bottom.
        if(serviceStatus==0){
            sendMessage(content);
            etComment.setText("");
            adapter.addData(0,new MessageBean(getString(R.string.text_no_onlie_service)));
            adapter.addData(0,new MessageBean(questionContent));
        }else {
            etComment.setText("");
            sendMessage(content);
        }
        moveLast();
        //距上次获取超过刷新间隔时重新获取客服信息
        if(System.currentTimeMillis() - lastUpdateTime > TIME_UPDATE) {
            getServiceInfo();
        }
    }


    private int serviceStatus = -1;  //-1为未请求到数据，0为客服不在线
    /**
     * Recipient id for every outgoing text and image; it holds -1 until a successful response
     * replaces it.
     */
    private long serviceId = -1;
    /**
     * Payload of the question list bean; it is null until a response sets it, and the same list
     * object is reused each time the offline notice is added.
     */
    private List<ServiceInfoBean.ListBean> questionContent;
    private void getServiceInfo(){
        // The time is stamped before the request is sent, so a failed or slow request still delays
        // the next refresh by TIME_UPDATE.
        lastUpdateTime = System.currentTimeMillis();
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getServiceRelationList()),
                new JsonCallback<BaseResult<ServiceInfoBean>>(){

                    @Override
                    public void onSuccess(BaseResult<ServiceInfoBean> response) {
                        // Only a response with Code.OK and data updates the three fields;
                        // otherwise they keep their previous values and only the log line runs.
                        if(response!=null&&response.getCode()==Code.OK&&response.getData()!=null){
                            serviceStatus = response.getData().getUserStatus();
                            serviceId = response.getData().getId();
                            questionContent = response.getData().getList();
                            // Keeps the question list from being added again on each refresh
                            // started by onSend.
                            if(isFirst) {
                                isFirst = false;
                                adapter.addData(0, new MessageBean(questionContent));
                                recyclerView.scrollToPosition(0);
                            }
                        }

                        Log.d("OnlineService", "onSuccess: ============="+serviceId+"===="+serviceStatus);

                    }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == request_select_image && resultCode == RESULT_OK) {
            Log.d("TAG", "onActivityResult: ==============");
            List<PhotoInfo> selectList = PickerContract.getPhotos(data);
            // A null list means the picker result could not be read; the user gets a toast and
            // nothing is sent.
            if (selectList == null) {
                Toast.makeText(OnlineServiceActivity.this, R.string.picker_image_error, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Same offline handling as onSend: all images are sent first, then the notice and the
            // question list are added so the question list ends up at the bottom.
            if(serviceStatus==0){
                for (int i = 0; i<selectList.size(); i++){
                    PhotoInfo info = selectList.get(i);
                    sendImage(info.getAbsolutePath(),info.getWidth(),info.getHeight());
                }
                adapter.addData(0,new MessageBean(getString(R.string.text_no_onlie_service)));
                adapter.addData(0,new MessageBean(questionContent));
            }else {
                for (int i = 0; i<selectList.size(); i++){
                    PhotoInfo info = selectList.get(i);
                    sendImage(info.getAbsolutePath(),info.getWidth(),info.getHeight());
                }
            }


            moveLast();

        }
    }


    public boolean sendMessage(String content){
        // The sender is the own user id and the receiver is serviceId, both turned into strings by
        // concatenation. The bean is stored and shown before it is handed to ChatApplication. The
        // method always returns true.
        MessageBean bean = MessageUtil.createMessageBeanForText(content,serviceId+"", AppStatus.ownUserInfo.getUserId()+"");
        addMessage(bean);
        sendMessage(bean);
        return true;
    }



    private void sendImage(String url,int width,int height){
        // The image message is built from the local file path; addMessage shows it immediately,
        // and the upload then receives the same bean.
        MessageBean fileBean = MessageUtil.createMessageBeanForImage(url,width,height,serviceId+"",AppStatus.ownUserInfo.getUserId()+"");
        addMessage(fileBean);
        QiNiuUploadUtil2.getInstance().uploadImage(fileBean);
    }

    public void addMessage(MessageBean bean){
        // Tags outgoing messages with customMsg 2 before saving, so the stored row carries the
        // tag.
        bean.setCustomMsg(2);
        ChatApplication.getDaoSession().getMessageBeanDao().save(bean);
        adapter.addData(0,bean);
        // The steps run in this order: save to the database, insert at index 0, register with
        // ChatApplication, then scroll.
        ChatApplication.getInstance().addChatMessage(bean);
        moveLast();
    }



    private void saveMessage(MessageBean bean){
        // Works on a copy, so the caller's bean keeps its own toId; only the copy is stored with
        // toId "2".
        MessageBean saveBean = new MessageBean(bean);
        saveBean.setToId("2");
        ChatApplication.getDaoSession().getMessageBeanDao().save(saveBean);
    }

    public boolean sendMessage(MessageBean bean){
        // Returns true whatever ChatApplication.sendMessage does with the bean.
        ChatApplication.getInstance().sendMessage(bean);
        return true;
    }

    private void moveLast() {
        // The scroll runs 200 ms later on the looper of the calling thread. The null check covers
        // the case where unbind has cleared recyclerView during that delay.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(recyclerView!=null){
                    recyclerView.scrollToPosition(0);
                }
            }
        },200);
    }



    public long lastUpdateTime = 0;
    /**
     * 20 * 1000 ms, which is 20 seconds.
     */
    public static final int TIME_UPDATE = 20*1000;

    /**
     * Runs on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        switch (msg.getType()) {
            case MessageEvent.TYPE_ADD_MESSAGE:
                MessageBean messageBean = msg.getMessageBean();
                // A message is shown when it is addressed to the own user from "2", or when its
                // customMsg is 1. In both cases the page is open, so the unread count for "2" is
                // reset to 0. Other messages are ignored.
                if (messageBean.getToId().equals(AppStatus.ownUserInfo.getUserId()+"")&&"2".equals(messageBean.getFormId())){
                    adapter.addData(0,messageBean);
                    moveLast();
                    ContactBean contactBean = ChatDBUtil.getorNewContactById("2");
                    contactBean.setUnReadMessageCount(0);
                    ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);
                }else if (messageBean.getCustomMsg() == 1){
                    adapter.addData(0,messageBean);
                    moveLast();
                    ContactBean contactBean = ChatDBUtil.getorNewContactById("2");
                    contactBean.setUnReadMessageCount(0);
                    ChatApplication.getDaoSession().getContactBeanDao().save(contactBean);
                }
                break;
            case MessageEvent.TYPE_UPDATE_MESSAGE_LIST:
                adapter.notifyDataSetChanged();
                moveLast();
                break;
            case MessageEvent.TYPE_UPDATE_MESSAGE:
                MessageBean bean = msg.getMessageBean();
                // indexOf finds the entry through MessageBean.equals; when it returns -1 the
                // update is dropped.
                int index = list.indexOf(bean);
                if(index>=0){
                    list.set(index,bean);
                    adapter.notifyItemChanged(index);
                }
                break;
        }
    }


    /**
     * 收起键盘
     */
    private void hideSoftInput() {
        // peekDecorView returns null if the window's decor view has not been created yet, and then
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



}

/*
 * Runs one conversation with the contact passed in the intent: it loads stored messages page by
 * page, sends text, audio and media messages, and offers gifts, calls and a paid lookup of the
 * contact's wechat number. Stored pages are read on a worker thread and handed to the main-thread
 * handler. The handler appends them to one list that the adapter shows newest first, in a layout
 * where position 0 sits at the bottom. Outgoing messages go through addMessage and then
 * sendMessage into ChatApplication, and incoming ones arrive as EventBus events that insert at
 * position 0. AppStatus statics (realDestId, pointId, the own user's cash) are read and written
 * here, and onDestroy resets the ids to 0. onCreate must read the extras before building the input
 * panel and run initData before syncRefreshData, because the page handler uses the adapter.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.ChatStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.ApplyAudioPermession;
import com.zennolio.usee.module_work.Event.GetVideoFromLocalEvent;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.Event.ImEvent;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.Event.SendGiftEvent;
import com.zennolio.usee.module_work.Event.UpdateMaxReadMessageEvent;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.UserbasicEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.ChatMessageAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.Container;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.chat.ModuleProxy;
import com.zennolio.usee.module_work.chat.actions.BaseAction;
import com.zennolio.usee.module_work.chat.actions.GiftAction;
import com.zennolio.usee.module_work.chat.actions.ImageAction;
import com.zennolio.usee.module_work.chat.actions.VideoAction;
import com.zennolio.usee.module_work.chat.actions.VideoCallAction;
import com.zennolio.usee.module_work.chat.actions.VoiceCallAction;
import com.zennolio.usee.module_work.chat.input.InputPanel;
import com.zennolio.usee.module_work.chat.xmpp.messagType.BaseMessageEntity;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.dialog.CallTypeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.dialog.ShowWechatDialog;
import com.zennolio.usee.module_work.entity.CheckWechatEntity;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.entity.WatchWechatEntity;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil2;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BranchBaseActivity implements ModuleProxy {
    /**
     * Intent extra key for the ContactBean; both start methods and onNewIntent use it.
     */
    public static final String KEY_CONTACT_BEAN = "KEY_CONTACT_BEAN";
    private ContactBean contactBean;
    /**
     * Read from the "chaType" extra, so it is 0 when the activity is started through
     * startThisActivity. It is compared with ChatStatus.voiceChat for the right image and with
     * ChatStatus.otherChat in getActionList.
     */
    private int chaType;
    private InputPanel inputPanel;
    private static final String TAG = "ChatActivity";
    private static final int aheadCount = 10;

    @BindView(R.id.rl_root_view)
    RelativeLayout rootView;
    /**
     * Created in initData over the same list object, so every change to list must be followed by
     * an adapter notify call.
     */
    ChatMessageAdapter adapter;

    @BindView(R.id.input_panel_container)
    RecyclerView recyclerview;

    @BindView(R.id.refrshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tip_view)
    TextView tipView;

    @BindView(R.id.gift_control_layout)
    GiftControlLayout giftControlLayout;

    /**
     * Copied into AppStatus.realDestId in onCreate. sendMessage stamps messages from AppStatus,
     * not from this field.
     */
    private long realDestId;
    private String message;

    /**
     * Shared with the adapter and ordered newest first: pages are appended at the end, and new
     * messages are inserted at index 0.
     */
    private List list = new ArrayList<>();

    String lastMessageId = "";
    private static final int PAGE_START = 0;
    /**
     * Recomputed after every page load and sent with the read receipt in refreshView. It is 0
     * while the list is empty.
     */
    private long maxMessageId = 0;
    /**
     * Set to 0 by onCreate and onNewIntent and raised by one on each pull-to-refresh.
     * syncRefreshData passes it to ChatDBUtil.getPagerMessage.
     */
    private int pageNo = 0;

    private GiftManager giftManager;
    private GiftPanelView giftPanelView;
    /**
     * Cleared by a pull-to-refresh. The next moveLast then skips its scroll once and sets the flag
     * back to true. For example, after a pull, the first incoming message does not jump the view
     * to the bottom, but the second one does.
     */
    private boolean isToBottom = true;
    /**
     * Only the first page load scrolls to the newest message. Later pages leave the scroll
     * position alone.
     */
    private boolean isfirst = true;

    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.loading)
    SimpleDraweeView loading;
    @BindView(R.id.iv_send_gift)
    ImageView ivSendGift;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;

    /**
     * Puts no "chaType" or "realDestId" extra, so onCreate reads 0 for both.
     */
    public static void startThisActivity(Context fromActivity, ContactBean contactBean) {
        Intent intent = new Intent(fromActivity, ChatActivity.class);
        intent.putExtra(ChatActivity.KEY_CONTACT_BEAN, contactBean);
        fromActivity.startActivity(intent);
    }

    /**
     * Besides the contact, passes the chat type and the real destination id that onCreate copies
     * into AppStatus.
     */
    public static void startThisActivityWithChaType(Context fromActivity, ContactBean contactBean, int chaType, long realDestId) {
        Intent intent = new Intent(fromActivity, ChatActivity.class);
        intent.putExtra(ChatActivity.KEY_CONTACT_BEAN, contactBean);
        intent.putExtra("chaType", chaType);
        intent.putExtra("realDestId", realDestId);
        fromActivity.startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the paging state before any page is requested.
        pageNo = 0;
        isfirst = true;
        setContentView(R.layout.activity_chat);
        giftManager = GiftManager.getGiftManager(this);
        // Must come after setContentView, because the @BindView fields are looked up in that
        // layout.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        contactBean = (ContactBean) getIntent().getSerializableExtra(KEY_CONTACT_BEAN);
        // getExtras() is non-null when started through either start method, because both put the
        // contact extra. A missing key gives 0.
        chaType = getIntent().getExtras().getInt("chaType");
        realDestId = getIntent().getExtras().getLong("realDestId");
        // sendMessage stamps this static value on every outgoing message. A later page load may
        // replace it with the newest stored message's id, and onDestroy resets it to 0.
        AppStatus.realDestId = realDestId;
        // Records the own user id on the contact as a string before the contact is used by the
        // container and the adapter.
        contactBean.setFriendId(String.valueOf(AppStatus.ownUserInfo.getUserId()));
        // Passes this activity as the ModuleProxy, through which the input panel reaches
        // sendMessage, addMessage and the collapse callbacks.
        Container container = new Container(this, contactBean.getUserId(), 0, this);
        if (inputPanel == null) {
            // getActionList reads chaType, so it must run after the extras are read above.
            inputPanel = new InputPanel(container, rootView, getActionList());
        } else {
            inputPanel.reload(container);
        }
        initNotice();
        // Only non-anchor users get the send-gift button made visible here. Otherwise its
        // visibility stays as the layout sets it.
        if (!AppStatus.ownUserInfo.isAnchor()) {
            ivSendGift.setVisibility(View.VISIBLE);
        }
        // Voice chats hide the right-hand call button. Every other chat type shows it.
        if (chaType == ChatStatus.voiceChat) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
        }
        // initData creates the adapter that the page handler notifies, so it must precede the
        // first syncRefreshData.
        initData();
        syncRefreshData();
    }

    private void initNotice() {
        // The notice text comes from the shared config map. With no entry the text is left as the
        // layout sets it, but the banner is still hidden after 6 seconds.
        LiveConfig.DataBean noticeDataBean = AppStatus.configMap.get(LiveConfigStatus.CIVILIZATIONNOTICE);
        if (noticeDataBean != null) {
            tvNotice.setText(noticeDataBean.getData());
            // After 1 second the text view is selected, which is what lets an Android marquee
            // TextView start scrolling. The isFinishing guard skips view work once the activity is
            // closing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    tvNotice.setSelected(true);
                }
            }, 1000);
        }
        // Hides the whole notice bar 6 seconds after creation, whether or not a notice was
        // configured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                llNotice.setVisibility(View.GONE);
            }
        }, 6000);
    }

    private void getApiUserbasic() {
        // Integer.valueOf throws NumberFormatException if the contact id is not a decimal integer.
        // Runs on every onStart, so the profile is refetched each time the screen returns.
        RequestParam requestParam = new RequestParam(HttpAPI.getApiUserbasic(Integer.valueOf(contactBean.getUserId())));
        HttpSender.enqueueGet(requestParam, new JsonCallback<UserbasicEntity>() {
            @Override
            public void onSuccess(UserbasicEntity userbasicEntity) {
                // A non-OK code or missing data falls back to saving the contact as the intent
                // carried it.
                if (userbasicEntity.getCode() != Code.OK || userbasicEntity.getData() == null) {
                    saveContactInfo();
                    return;
                }
                // Loads the stored contact row or a new one, clears its unread count because the
                // conversation is open, and overwrites it with the server's profile before saving.
                ContactBean usersBean =
                        ChatDBUtil.getorNewContactById(contactBean.getUserId());
                usersBean.setUnReadMessageCount(0);
                usersBean.setNickName(userbasicEntity.getData().getNickName());
                usersBean.setHeadImg(userbasicEntity.getData().getSmallImage());
                usersBean.setIsAnchor(userbasicEntity.getData().isAnchor());
                usersBean.setIsOpenVoice(userbasicEntity.getData().isVoiceChatOpen());
                usersBean.setFriendId(AppStatus.ownUserInfo.getUserId() + "");
                ChatApplication.getDaoSession().getContactBeanDao().save(usersBean);
                setTitle(userbasicEntity.getData().getNickName(), false);
                // The adapter can still be null if this callback arrives before initData. Only the
                // title and the database row are updated then.
                if (adapter != null) {
                    adapter.setChatUserImg(userbasicEntity.getData().getSmallImage());
                    adapter.setToUserName(userbasicEntity.getData().getNickName());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("DBUtil", "获取用户基本信息失败：" + errorMsg);
                // Network failures take the same fallback as a bad response, so the contact row is
                // still saved and its unread count cleared.
                saveContactInfo();
                super.onFailure(errorMsg);
            }
        });
    }


    private void initData() {
        // The cast at the stackFromEnd call shows this is a LinearLayoutManager. The true argument
        // reverses the layout, so list index 0 is drawn at the bottom.
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, true));
        adapter = new ChatMessageAdapter(this, list);
        adapter.setOnSendMessageListener(new ChatMessageAdapter.onSendMessageListener() {
            @Override
            public void onItemClick(MessageBean messageBean) {

            }

            @Override
            public void onSendMessage(MessageBean messageBean) {
                // A tap on a failed message's retry goes through reSendMessage, which re-uploads
                // media that has no URL yet.
                reSendMessage(messageBean);
            }

            @Override
            public void onItemLongClick(MessageBean messageBean) {

            }

            @Override
            public void onHeadClick(boolean isSelf) {
                // The own avatar opens the own profile. The other avatar parses the contact id as
                // an int, which throws if it is not numeric.
                if (isSelf) {
                    UserPersonalInfoActivity.startActivity(ChatActivity.this, AppStatus.ownUserInfo.getUserId());
                } else {
                    UserPersonalInfoActivity.startActivity(ChatActivity.this, Integer.parseInt(contactBean.getUserId()));
                }
            }

            @Override
            public void onCallHolderClick(boolean isVoiceOpen) {
                // Uses the same VIP gate and the same arguments as the right-hand call button, but
                // skips the network-type check done there.
                if (!GotoWebViewUtil.isCallNeedVip()) {
                    ChatApplication.getInstance().sendVideoRequest(Long.parseLong(contactBean.getUserId()), 3, isVoiceOpen);
                } else {
                    goToVipDialog(ChatActivity.this, R.string.chose_chat_no_vip);
                }
            }
        });
        adapter.bindToRecyclerView(recyclerview);
        setTitle(contactBean.getNickName(), false);
        // Concatenating with the empty string turns the stored last id into text, whatever its
        // type.
        lastMessageId = "" + contactBean.getLastMessageId();
        adapter.setChatUserImg(contactBean.getHeadImg());
        adapter.setToUserName(contactBean.getNickName());
        ((LinearLayoutManager) recyclerview.getLayoutManager()).setStackFromEnd(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling collapses the input panel and hides the gift panel. A scroll
                // that settles back to idle does nothing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    shouldCollapseInputPanel();
                    hideAll();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Shows the loading animation from a drawable resource URI while the older page is
                // read.
                FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loading);
                isToBottom = false;
                // Requests the next older page. The handler appends it after the messages already
                // shown.
                pageNo++;
                syncRefreshData();
            }
        });
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch on this layout while the gift panel is open only closes the
                // panel and consumes the event, so the view under the finger gets nothing.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (giftPanelView != null && giftPanelView.isShowing()) {
                        giftPanelView.hide();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void refreshView() {
        // Stops the pull-to-refresh spinner even when the page was empty, so the spinner never
        // waits for data that is not there.
        refreshLayout.finishRefresh();
        // Reports the newest message id as read to the server after every page load, including 0
        // when nothing is stored.
        ChatApplication.getInstance().updateReadMessageReq(Long.parseLong(contactBean.getUserId()), maxMessageId);
        adapter.notifyDataSetChanged();
        if (isfirst) {
            // Position 0 is the newest message at the bottom of the reversed layout.
            recyclerview.scrollToPosition(0);
        }
        isfirst = false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: =========================chatactivity");
        // Fetches the contact's profile each time the activity becomes visible, not only on
        // creation.
        getApiUserbasic();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inputPanel != null) {
            // Lets the input panel stop whatever it runs while the activity is paused.
            inputPanel.onPause();
        }
    }


    /**
     * The message's what value is ignored; any message triggers refreshView. A page loaded by
     * syncRefreshData (msg.obj) is appended here, on the main thread, which alone changes list.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // An empty page arrives as a null obj. Nothing is appended, but refreshView still runs
            // so the spinner stops.
            if (msg.obj != null) {
                list.addAll((List) msg.obj);
            }
            // Must follow the append so the read receipt in refreshView carries the newest id now
            // in the list.
            maxMessageId = getMaxMessageId();
            refreshView();
        }
    };

    /**
     * The database is read on a worker thread, and the handler hands the page back to the main
     * thread, which appends it. The local list shadows the field; only a non-empty page is
     * appended.
     */
    private void syncRefreshData() {
        new Thread() {
            @Override
            public void run() {
                List list = ChatDBUtil.getPagerMessage(contactBean.getUserId(), pageNo);
                if (list != null && list.size() > 0) {
                    // Index 0 is the newest stored message. A non-zero realDestId there replaces
                    // the static value, and this write happens on the worker thread.
                    MessageBean message = (MessageBean) list.get(0);
                    if (message.getRealDestId() != 0) {
                        AppStatus.realDestId = message.getRealDestId();
                    }
                }

                Log.d(TAG, "run: =====================" + list.size());

                // An empty page is sent as null so the handler skips the append. PAGE_START is
                // only the message's what value.
                handler.obtainMessage(PAGE_START, list.size() > 0 ? list : null).sendToTarget();
            }
        }.start();
    }

    /**
     * Takes the message id of the newest message, the first element of the list (newest first). It
     * returns 0 when the list is empty or the id does not parse as a number, because the exception
     * is swallowed.
     */
    private long getMaxMessageId() {
        long maxMsgId = 0L;
        try {
            if (list.size() > 0) {
                maxMsgId = Long.parseLong(((MessageBean) list.get(0)).getMessageId());
            }
        } catch (Exception e) {
        }

        return maxMsgId;
    }

    /**
     * Stops the refresh spinner unless the activity is already finishing.
     */
    private void getMessage() {
        if (isFinishing()) {
            return;
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Fallback used when the profile request fails: the contact row is saved with the values the
     * intent carried and with its unread count set to 0.
     */
    private void saveContactInfo() {
        DebugLog.d("============chatactiity==saveContactInfo=======saveMessage:保存的联系人id：" + contactBean.getUserId());
        ContactBean usersBean =
                ChatDBUtil.getorNewContactById(contactBean.getUserId());
        usersBean.setUnReadMessageCount(0);
        usersBean.setIsOpenVoice(contactBean.getIsOpenVoice());
        usersBean.setIsAnchor(contactBean.getIsAnchor());
        usersBean.setUserId(contactBean.getUserId());
        usersBean.setNickName(contactBean.getNickName());
        usersBean.setHeadImg(contactBean.getHeadImg());
        usersBean.setFriendId(AppStatus.ownUserInfo.getUserId() + "");
        ChatApplication.getDaoSession().getContactBeanDao().save(usersBean);
    }

    @OnClick(R.id.img_right)
    public void onclickRight() {
        // The VIP gate comes first. Only users who pass it get the network check and then the
        // call.
        if (!GotoWebViewUtil.isCallNeedVip()) {
            netWorkUnavilable();
        } else {
            goToVipDialog(this, R.string.chose_chat_no_vip);
        }
    }

    private void netWorkUnavilable() {
        // Three cases follow. With no mobile or wifi connection only an information dialog is
        // shown. Mobile without wifi asks for confirmation before calling. Wifi calls at once.
        NetWorkUtil.NetWorkDetail netWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(this);
        Log.i(TAG, "网络类型__" + netWorkDetail);

        String netWorkStr = getString(R.string.video_network_unavailable);
        boolean isMobile = netWorkDetail.isMobile();
        boolean isWifi = netWorkDetail.isWifi();
        if (!isMobile && !isWifi) {
            new SimpleConfirmDialog
                    .Builder(this)
                    .setTileVisible(View.GONE)
                    .setContent(netWorkStr)
                    .show();
        } else if (!isWifi) {
            showNotWifiConfirm();
        } else {
            startCall();
        }

    }

    private void showNotWifiConfirm() {
        // startCall runs only when the user presses the dialog's confirm button. Cancelling does
        // nothing further.
        new ConfirmCancelDialog
                .Builder(ChatActivity.this)
                .setTileVisible(View.GONE)
                .setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                }).show();
    }

    private void startCall() {
        // A contact with voice enabled gets a dialog that chooses between video and voice. The
        // third argument is true for the voice choice. Otherwise a request with false is sent
        // directly.
        if (contactBean.getIsOpenVoice()) {
            CallTypeDialog callTypeDialog = new CallTypeDialog(this);
            callTypeDialog.setCallTypeListener(new CallTypeDialog.CallTypeListener() {
                @Override
                public void onClickType(boolean isVideo) {
                    ChatApplication.getInstance().sendVideoRequest(Long.parseLong(contactBean.getUserId()), 3, !isVideo);
                }
            });
            callTypeDialog.show();
        } else {
            ChatApplication.getInstance().sendVideoRequest(Long.parseLong(contactBean.getUserId()), 3, false);
        }
    }

    private void ShowSendGiftsView() {
        // Marks the gift-send entry point in AppStatus before the panel opens.
        AppStatus.pointId = PointIdStatus.COINSENDGIFT;
        if (giftPanelView == null) {
            initGiftPaneView();
        }
        // The balance shown is the sum of the two own-user fields. For example, userCash 120 and
        // sysCoin 30 show 150. It is refreshed on every open.
        giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
        giftPanelView.show();
    }

    private void initGiftPaneView() {
        // A ViewStub can be inflated only once, which is why callers check giftPanelView for null
        // before calling this. The field is assigned only after the listener is set.
        GiftPanelView giftPanelView = (GiftPanelView) ((ViewStub) rootView.findViewById(R.id.vs_gift_panel)).inflate();
        SimpleUserInfo toUserInfo = new SimpleUserInfo();
        toUserInfo.nickname = contactBean.getNickName();
        // The receiver info carries the contact's nickname but the own user's cash.
        toUserInfo.userCash = AppStatus.ownUserInfo.userCash;
        giftPanelView.updateSendUser(toUserInfo);
        giftPanelView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(ChatActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo userInfo) {
                // Sends through sendGiftMessage, which may stop at the recharge dialog instead of
                // sending.
                sendGiftMessage(gift);
            }

            @Override
            public void onGiftPanelViewHide(Gift gift) {

            }
        });
        this.giftPanelView = giftPanelView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendGiftEvent event) {
        ShowSendGiftsView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp sendGiftResp) {
        // Error code 0 means success. Every success refreshes the panel balance, but the gift
        // animation plays only for gifts from the own user to this contact.
        if (sendGiftResp.getErr().getCode() == 0) {
            if (giftPanelView != null)
                giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
            if (sendGiftResp.getSrcUser().getId() == AppStatus.ownUserInfo.getUserId()
                    && sendGiftResp.getDestUser().getId() == Long.parseLong(contactBean.getUserId())) {
                // Looks up the gift in the manager's catalogue by the response's gift id, then
                // fills in sender, receiver and quantity before animating it.
                Gift gift = this.giftManager.getGiftWithId(sendGiftResp.getGiftId());
                gift.setFormUser(sendGiftResp.getSrcUser());
                gift.setToUser(sendGiftResp.getDestUser());
                gift.setCount(sendGiftResp.getQuantity());
                giftControlLayout.addGift(gift);
            }
        } else {
            // On a failed send the server's error text is shown as a toast.
            ToastUtil.showToast(sendGiftResp.getErr().getMsg());
        }

    }

    private void reSendMessage(MessageBean messageBean) {
        // Video, audio and image messages whose URL is still empty are uploaded again through
        // QiNiuUploadUtil2. All other messages, and media that already has a URL, are resent
        // directly.
        if (messageBean.getContentType() == BaseMessageEntity.MESSAGE_TYPE_VIDEO) {
            if (TextUtils.isEmpty(messageBean.getUrl())) {
                QiNiuUploadUtil2.getInstance().uploadVideo(messageBean);
            } else {
                toReSendMessage(messageBean);
            }
        } else if (messageBean.getContentType() == BaseMessageEntity.MESSAGE_TYPE_AUDIO) {
            if (TextUtils.isEmpty(messageBean.getUrl())) {
                QiNiuUploadUtil2.getInstance().uploadAudio(messageBean);
            } else {
                toReSendMessage(messageBean);
            }
        } else if (messageBean.getContentType() == BaseMessageEntity.MESSAGE_TYPE_IMAGE) {
            if (TextUtils.isEmpty(messageBean.getUrl())) {
                QiNiuUploadUtil2.getInstance().uploadImage(messageBean);
            } else {
                toReSendMessage(messageBean);
            }
        } else {
            toReSendMessage(messageBean);
        }
    }

    private void toReSendMessage(MessageBean messageBean) {
        // The message is marked as sending and saved before its row is redrawn, so the adapter
        // reads the new status.
        messageBean.setSendStatus(MessageBean.STATUS_SEND_INIT);
        ChatApplication.getDaoSession().getMessageBeanDao()
                .update(messageBean);
        // indexOf uses MessageBean's equality to find the row that matches this message in the
        // list.
        adapter.notifyItemChanged(list.indexOf(messageBean));
        sendMessage(messageBean);
    }

    private boolean isOffline = false;

    /**
     * Image, video, gift and voice-call actions are always added, and the video-call action only
     * when chaType equals ChatStatus.otherChat.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction(contactBean));
        actions.add(new VideoAction(contactBean));
        if (chaType == ChatStatus.otherChat)
            actions.add(new VideoCallAction(contactBean));
        actions.add(new GiftAction());
        actions.add(new VoiceCallAction(contactBean));
        return actions;
    }

    private void sendGiftMessage(Gift gift) {
        // The total cost is price times quantity. For example, price 10 and count 3 give 30, which
        // is what the recharge check receives.
        int count = gift.getPrice() * gift.getCount();
        // Only non-user gifts go through the recharge check. If it asks for a recharge, the dialog
        // is shown and nothing is sent.
        if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(count)) {
            showGoToRechargeDialog();
            return;
        }
        // The last argument tells ChatApplication whether the gift type is a user gift.
        if (GotoWebViewUtil.isUserGift(gift.getType())) {
            ChatApplication.getInstance().sendGiftMessage(Long.parseLong(contactBean.getUserId()), gift.getId(), gift.getCount(), true);
        } else {
            ChatApplication.getInstance().sendGiftMessage(Long.parseLong(contactBean.getUserId()), gift.getId(), gift.getCount(), false);
        }
    }

    private void moveLast() {
        // The scroll runs 200 ms after the call. It goes to position 0, the newest message at the
        // bottom, unless a pull-to-refresh cleared isToBottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isToBottom) {
                    recyclerview.scrollToPosition(0);
                }
                isToBottom = true;
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getType()) {
            case MessageEvent.TYPE_ADD_MESSAGE:
                MessageBean message = event.getMessageBean();
                // Because && binds tighter than ||, this accepts exactly two directions: from the
                // contact to the own user, or from the own user to the contact. Messages from
                // other conversations are ignored.
                if (message.getToId().equals(AppStatus.ownUserInfo.getUserId() + "") && contactBean.getUserId().equals(message.getFormId())
                        || message.getFormId().equals(AppStatus.ownUserInfo.getUserId() + "") && contactBean.getUserId().equals(message.getToId())) {
                    adapter.addData(0, message);
                    moveLast();
                    // The contact is being viewed, so its unread count is stored as 0 for each
                    // accepted message.
                    ContactBean usersBean =
                            ChatDBUtil.getorNewContactById(contactBean.getUserId());
                    usersBean.setUnReadMessageCount(0);
                    ChatApplication.getDaoSession().getContactBeanDao().save(usersBean);
                }
                break;
            case MessageEvent.TYPE_UPDATE_MESSAGE_LIST:
                adapter.notifyDataSetChanged();
                moveLast();
                break;
            case MessageEvent.TYPE_UPDATE_MESSAGE:
                MessageBean message2 = event.getMessageBean();
                // An update for a message not in the list (index -1) is ignored. Otherwise the
                // stored entry is replaced with the event's copy and its row is redrawn.
                int index = list.indexOf(message2);
                if (index >= 0) {
                    list.set(index, message2);
                    adapter.notifyItemChanged(index);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the gift panel is open, the back key only closes it and returns without calling
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    protected boolean needSetDecordView() {
        return false;
    }

    @Override
    public void onItemFooterClick(MessageBean messageBean) {
    }


    private void hideAll() {
        // Closes the gift panel if it is showing and collapses the input panel.
        if (giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
        }
        if (inputPanel != null) {
            inputPanel.collapse(true);
        }
    }

    /**
     * Replaces the contact, empties the list and loads the new contact's first page, as onCreate
     * does. The scroll listener that initData adds again replaces the old one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the contact extra is read again. chaType, realDestId and the input panel keep the
        // values set in onCreate.
        contactBean = (ContactBean) intent.getSerializableExtra(KEY_CONTACT_BEAN);
        // Must come before the reload, or the new contact's first page would be appended after the
        // old messages.
        list.clear();
        pageNo = 0;
        isfirst = true;
        recyclerview.clearOnScrollListeners();
        initData();
        syncRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputPanel != null) {
            // Releases the input panel's resources.
            inputPanel.onDestroy();
        }
        // Stops any voice message that is still playing.
        AudioHelper.getInstance().stopPlayer();
        EventBus.getDefault().unregister(this);
        // Resets both shared ids to 0 so they do not outlive this conversation.
        AppStatus.virtualSrcId = 0;
        AppStatus.realDestId = 0;
    }

    @Override
    public void onClick(View v) {
        // The ids come from the base library's title bar. Back hides both panels before finishing.
        if (v.getId() == com.ixderen.module.lib.R.id.rl_back) {
            hideAll();
            finish();
        } else if (v.getId() == com.ixderen.module.lib.R.id.title_right_btn) {
            clickRight();
        }
    }

    @Override
    public void onInputPanelExpand() {
        // Expanding the input panel scrolls to the newest message, unless a refresh just cleared
        // isToBottom.
        moveLast();
    }

    @Override
    public void shouldCollapseInputPanel() {
        // The shared scroll listener calls this, and so does the input panel through ModuleProxy.
        inputPanel.collapse(false);
    }

    @Override
    public void addMessage(MessageBean messageBean) {
        // The contact's customMsg is mirrored onto the message: a contact value of 2 gives the
        // message 1, and 1 gives 2. A null or any other value leaves the message unchanged.
        if (contactBean.getCustomMsg() != null && contactBean.getCustomMsg() == 2) {
            messageBean.setCustomMsg(1);
        } else if (contactBean.getCustomMsg() != null && contactBean.getCustomMsg() == 1) {
            messageBean.setCustomMsg(2);
        }
        // The message is saved before the contact summary is updated and before the row appears,
        // so a later status update can find it.
        ChatApplication.getDaoSession().getMessageBeanDao()
                .save(messageBean);
        // Updates the recipient's contact entry, looked up by the message's to-id as a string,
        // with this message.
        ChatDBUtil.saveContactInfo(ChatDBUtil.getorNewContactById(messageBean.getToId() + ""), messageBean, false);
        // Inserting at index 0 puts the message at the bottom, as the newest entry.
        adapter.addData(0, messageBean);
        moveLast();
    }

    @Override
    public void uploadMessageFail(MessageBean messageBean) {
        // Marks the message failed, saves it and redraws its row, so the adapter can offer a retry
        // through onSendMessage.
        messageBean.setSendStatus(MessageBean.STATUS_SEND_ERROR);
        ChatApplication.getDaoSession().getMessageBeanDao()
                .update(messageBean);
        adapter.notifyItemChanged(list.indexOf(messageBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results such as media pickers to the input panel.
        if (inputPanel != null) {
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean sendMessage(String textContent) {
        // The message is built before the gate, but it is neither saved nor shown unless the gate
        // passes.
        MessageBean messageBean = MessageUtil.createMessageBeanForText(textContent, contactBean.getUserId(),
                AppStatus.ownUserInfo.getUserId() + "");
        int freeTextNeedVipLevel = GotoWebViewUtil.getChatMinLevel();
        // Blocks only when all three conditions hold: own level at or below the configured
        // minimum, chat requires VIP, and no free messages left. For example, level 1, minimum 2,
        // count 0 and a contact customMsg of 1 opens the dialog. A customMsg of 2 lets the message
        // through.
        if (AppStatus.ownUserInfo.getBaseLevel() <= freeTextNeedVipLevel && GotoWebViewUtil.isChatNeedVip() && AppStatus.freeTextMessageCount <= 0) {
            //免费次数已经用完
            if (contactBean.getCustomMsg() != 2) {
                goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(this, freeTextNeedVipLevel);
                goToChargeOrSendGiftsDialog.show();
                goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
                    @Override
                    public void onBeToVipClick() {
                        AppStatus.pointId = PointIdStatus.SENDTEXT;
                        GotoWebViewUtil.goToVip(ChatActivity.this);
                    }
                });
                return true;
            }
        }
        // On this path the message is shown and stored, then sent, then one free message is used.
        // It returns true on both paths.
        addMessage(messageBean);
        sendMessage(messageBean);
        decreaseFreeTextMessage();
        return true;
    }

    @Override
    public boolean sendMessage(MessageBean messageBean) {
        // Every outgoing message is stamped with the current shared realDestId, which a page load
        // may have changed.
        messageBean.setRealDestId(AppStatus.realDestId);
        // Hands the message to ChatApplication's chat message bookkeeping before sending it.
        ChatApplication.getInstance().addChatMessage(messageBean);
        ChatApplication.getInstance().sendMessage(messageBean);
        return true;
    }

    /**
     * 减去一条免费聊天次数
     */
    public void decreaseFreeTextMessage() {
        ChatApplication.getInstance().decreaseFreeTextMessage();
    }


    @Override
    public void onAudioRecordSuccess(final String audioPath, final int audioLen) {
        // Only VIP users send the recording. For anyone else nothing is sent, and the VIP dialog
        // opens with the voice entry point recorded.
        boolean vip = GotoWebViewUtil.isVip();
        DebugLog.e(TAG, "vip:" + vip);
        if (vip) {
            sendFile(audioPath, audioLen);
        } else {
            AppStatus.pointId = PointIdStatus.SENDVOICE;
            GotoWebViewUtil.goToVipDialog(this);
        }
    }


    private void sendFile(String audioPath, int audioLen) {
        DebugLog.d(TAG, "发送语音:" + audioPath + "=============len:" + audioLen);
        // The message is built from the recording's path and length.
        MessageBean messageBean = MessageUtil.createMessageBeanForAudio(audioPath, audioLen, contactBean.getUserId(),
                AppStatus.ownUserInfo.getUserId() + "");
        messageBean.setAudioLen(audioLen);
        messageBean.setLocalUrl(audioPath);
        // Shown and stored first, then uploaded by QiNiuUploadUtil2.
        addMessage(messageBean);
        QiNiuUploadUtil2.getInstance().uploadAudio(messageBean);
    }

    @OnClick(R.id.iv_wechat)
    public void wechatClick() {
        // Long.valueOf throws if the contact id is not numeric.
        checkWechat(ChatActivity.this, Long.valueOf(contactBean.getUserId()));
    }

    @OnClick(R.id.iv_send_gift)
    public void sendGiftClick() {
        ShowSendGiftsView();
    }

    /**
     * A new recharge dialog is created on each call. The wechat charge and VIP dialogs are created
     * once and reused.
     */
    private GoToChargeDialog goToChargeDialog;
    private GoToChargeDialog wechatChargeDialog;
    private GoToChargeOrSendGiftsDialog wechatVipDialog;
    /**
     * Overwritten by every request this activity makes.
     */
    private RequestParam requestParam;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GoToRechargeDialogEvent event) {
        // Only events with fromWhere 3 open the recharge dialog here.
        if (event.getFromWhere() == 3) {
            showGoToRechargeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.CoinLackMsg coinlack) {
        // Any coin-shortage message from the server opens the recharge dialog.
        showGoToRechargeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GetVideoFromLocalEvent getVideoFromLocalEvent) {
        // The video picker opens only after the user grants both the camera and the record-audio
        // permission. It uses the request code carried by the event.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                VideoGridActivity.startActivity(ChatActivity.this, getVideoFromLocalEvent.getRequestCode(), 1);
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Denied permissions are joined into one text for the tips dialog.
                showTipsDialog(list2String(permissions));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void showGoToRechargeDialog() {
        // The listener is set after show(). Pressing the button opens the recharge screen and
        // dismisses this dialog.
        goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(ChatActivity.this);
                goToChargeDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMaxReadMessageEvent event) {
        // Both branches send a read mark for this conversation using the contact's getId() value.
        // The first covers messages sent by the own user, and the second covers messages received
        // from the contact.
        if (event.getFormId() == AppStatus.ownUserInfo.getUserId() && event.getToId() == contactBean.getId()) {
            ChatApplication.getInstance().updateReadMessageReq(event.getToId(), event.getMessageId());
        }
        if (event.getToId() == AppStatus.ownUserInfo.getUserId() && event.getFormId() == contactBean.getId()) {
            ChatApplication.getInstance().updateReadMessageReq(event.getFormId(), event.getMessageId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImEvent imEvent) {
        // Break codes show the connection tip and connect codes hide it. Any other code leaves the
        // tip as it is.
        if (imEvent.getCode() == ImEvent.IM_SOCKET_BREAK_ONLINE || imEvent.getCode() == ImEvent.IM_SOCKET_SERVICE_BREAK) {
            tipView.setVisibility(View.VISIBLE);
        } else if (imEvent.getCode() == ImEvent.IM_SOCKET_CONNECT_ONLINE) {
            tipView.setVisibility(View.GONE);
        } else if (imEvent.getCode() == ImEvent.IM_XMPP_BREAK_ONLINE) {
            tipView.setVisibility(View.VISIBLE);
        } else if (imEvent.getCode() == ImEvent.IM_XMPP_CONNECT_ONLINE) {
            tipView.setVisibility(View.GONE);
        }
    }

    public void goToWatchWechatDialog(final Context context, final int needCoin, final long id) {
        // The dialog is created once and reused. Its text and button labels are set again on every
        // call, with needCoin put into the format string.
        if (wechatChargeDialog == null) {
            wechatChargeDialog = new GoToChargeDialog(context);
        }
        wechatChargeDialog.setContext(String.format(ApplicationUtils.getString(R.string.go_to_watch_wechat), needCoin + ""));
        wechatChargeDialog.setLeft(ApplicationUtils.getString(R.string.no_money));
        wechatChargeDialog.setRight(ApplicationUtils.getString(R.string.want_to_watch));
        if (!((Activity) context).isFinishing()) {
            wechatChargeDialog.show();
        }
        wechatChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity coinResidueEntity) {
                        // Only an OK response acts. A non-OK code leaves the dialog open with
                        // nothing else done.
                        if (coinResidueEntity.getCode() == Code.OK) {
                            // The balance must be strictly greater than the price. For example, 50
                            // coins against a price of 50 goes to the recharge dialog, and 51
                            // coins goes to costCoin.
                            if (coinResidueEntity.getData().getCoin() > needCoin) {
                                wechatChargeDialog.dismiss();
                                costCoin(context, id, needCoin);
                            } else {
                                wechatChargeDialog.dismiss();
                                showGoToRechargeDialog(context);
                            }
                        }
                    }
                });
            }
        });
    }

    //花费金币查看微信号
    private void costCoin(final Context context, final long id, final int needCoin) {
        requestParam = new RequestParam(HttpAPI.watchWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<WatchWechatEntity>() {
            @Override
            public void onSuccess(WatchWechatEntity watchWechatEntity) {
                // Refreshes the cached balance after every response, before the code is checked.
                getCoin();
                // An OK code or code 333 shows the returned number. Any other code shows the
                // server's message as a toast.
                if (watchWechatEntity.getCode() == Code.OK) {
                    String data = watchWechatEntity.getData();
                    showWechatNumber(context, data);
                } else if (watchWechatEntity.getCode() == 333) {
                    String data = watchWechatEntity.getData();
                    showWechatNumber(context, data);
                } else {
                    ToastUtil.showToast(watchWechatEntity.getMsg());
                }
            }
        });
    }

    private void getCoin() {
        requestParam = new RequestParam(HttpAPI.getcoinResidue());
        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
            @Override
            public void onSuccess(CoinResidueEntity coinResidueEntity) {
                if (coinResidueEntity.getCode() == Code.OK) {
                    int coin = coinResidueEntity.getData().getCoin();
                    // Only userCash is replaced. sysCoin, which the gift panel adds to it, is left
                    // unchanged.
                    AppStatus.ownUserInfo.setUserCash(coin);
                }
            }
        });
    }

    private ShowWechatDialog showWechatDialog;

    private void showWechatNumber(Context context, String number) {
        // The dialog is built once, with the number from the first call. Later calls show that
        // same instance, and number reaches only the constructor.
        if (showWechatDialog == null) {
            showWechatDialog = new ShowWechatDialog(context, number);
        }
        if (!((Activity) context).isFinishing()) {
            showWechatDialog.show();
        }
    }

    private void showGoToRechargeDialog(final Context context) {
        // Same as the no-argument version, but uses the given context for the dialog, the strings
        // and the recharge screen.
        goToChargeDialog = new GoToChargeDialog(context);
        goToChargeDialog.setContext(ApplicationUtils.getString(R.string.go_to_charge));
        if (!((Activity) context).isFinishing()) {
            goToChargeDialog.show();
        }
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(context);
                goToChargeDialog.dismiss();
            }
        });
    }

    public void checkWechat(final Context context, final Long id) {
        // The price comes from the SHOWWECHATCOIN config entry, read when the check starts.
        // Without that entry the two branches that need a price do nothing.
        final LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.SHOWWECHATCOIN);
        requestParam = new RequestParam(HttpAPI.showWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<CheckWechatEntity>() {
            @Override
            public void onSuccess(CheckWechatEntity checkWechatEntity) {
                if (checkWechatEntity.getCode() == Code.OK) {
                    // When data is true the coins are spent at once with no confirmation dialog.
                    if (checkWechatEntity.isData()) {
                        if (dataBean != null) {
                            costCoin(context, id, Integer.valueOf(dataBean.getData()));
                        }
                    } else {
                        // When data is false, VIP users get the priced confirmation dialog and
                        // other users get the VIP dialog.
                        if (GotoWebViewUtil.isVip()) {
                            if (dataBean != null) {
                                goToWatchWechatDialog(context, Integer.valueOf(dataBean.getData()), id);
                            }
                        } else {
                            String content = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                            goToVipForWechatDialog(context, content);
                        }
                    }
                } else if (checkWechatEntity.getCode() == 335) {
                    String content = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                    goToVipForWechatDialog(context, content);
                } else {
                    ToastUtil.showToast(checkWechatEntity.getMsg());
                }
            }
        });

    }

    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;

    public void goToVipDialog(final Context context, int stringId) {
        // A new dialog is created on each call and stored in the same field that
        // sendMessage(String) uses for its dialog. It is shown only while the context activity is
        // not finishing.
        this.goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        this.goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(stringId));
        if (!((Activity) context).isFinishing()) {
            this.goToChargeOrSendGiftsDialog.show();
        }
        this.goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    public void goToVipForWechatDialog(final Context context, String stringContent) {
        // The dialog is created once and its text replaced on each call. The listener is set again
        // every time.
        if (wechatVipDialog == null) {
            wechatVipDialog = new GoToChargeOrSendGiftsDialog(context);
        }
        wechatVipDialog.setContext(stringContent);
        if (!((Activity) context).isFinishing()) {
            wechatVipDialog.show();
        }
        wechatVipDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyAudioPermession applyAudioPermession) {
        // Requests the record-audio and the two storage permissions. A grant only logs, and a
        // denial shows the tips dialog listing the refused permissions.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                DebugLog.d(TAG, "onGranted: 获取了权限");
            }

            @Override
            public void onDenied(List<String> permissions) {
                DebugLog.d(TAG, "onGranted: 拒絕了權限");
                showTipsDialog(list2String(permissions));
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


}

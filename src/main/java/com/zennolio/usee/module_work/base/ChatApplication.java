/*
 * Acts as a process-wide entry point for the chat module: it opens the DAO session over im.db,
 * tracks socket and XMPP connection state in static flags, and turns each chat, call, gift, game
 * and settings request into an in-app broadcast for SocketService or XmppService. Most request
 * methods first call checkSocketConn or checkXmppConn. When the flag is false, those checks
 * restart the service and the request is dropped. Outgoing chat messages wait in a pending list
 * until one of three things marks them and stores the new status: a server reply, an explicit
 * success or failure call, or a five-second timer.
 */
package com.zennolio.usee.module_work.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixderen.module.lib.base.IApplicationDelegate;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.ImEvent;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.xmpp.XmppService;
import com.zennolio.usee.module_work.db.MySQLiteOpenHelper;
import com.zennolio.usee.module_work.entity.DaoMaster;
import com.zennolio.usee.module_work.entity.DaoSession;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.socket.SocketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChatApplication implements IApplicationDelegate {
   /**
    * Set by onCreate, so it points to this object whether the framework created the delegate or
    * getInstance did.
    */
   private static ChatApplication instance = null;

    /**
     * Serves as the log tag and also as the lock for getInstance and getDaoSession; a string
     * literal is interned, so any code locking on the same literal shares this monitor.
     */
    static final String TAG = "ChatApplication";

    public static long curChatUser = 0;
    /**
     * Read by checkXmppConn; while false, XMPP requests are dropped and XmppService is started
     * instead.
     */
    public static boolean isXmppRunning = false;
    public static boolean hasXmppRegister = false;
    /**
     * Read by checkSocketConn and sendVideoRequest2; while false, socket requests are dropped and
     * SocketService is started instead.
     */
    public static boolean isSocketRunning = false;
    /**
     * Set to true by socketRelese and xmppRelese before they ask the services to release.
     */
    public static boolean hasNoLogin = false;
    public static boolean isSocketFirstRun = true;
    private static DaoSession daoSession;

    public static boolean isShow = false;
    public static boolean giftShow = false;
    /**
     * Milliseconds used both as the age at which a pending message fails and as the timer's first
     * delay and period.
     */
    private static final int OVERTIME = 5000;
    /**
     * Messages waiting for a send result. Copy-on-write lets the timer thread iterate while other
     * threads add and remove, because each iterator walks a snapshot.
     */
    private static CopyOnWriteArrayList<MessageBean> tempMessages = new CopyOnWriteArrayList<>();

    /**
     * The Timer runs the task on its own background thread, so the DAO update and event post
     * inside the task happen off the main thread.
     */
    private Timer overtimeTimer = null;
    private TimerTask overtimeTask = null;
    //是否已经定位
    public static boolean ISLOCATION = false;

    @Override
    public void onCreate() {
        instance = this;
        Log.d("DeBug===", "onCreate: ===========================ChatApplication  oncreate=====" + instance);
        // The session must exist before the timer is scheduled, because the timer task updates
        // rows through getDaoSession.
        setupDatabase();
        initOverTimeTask();
    }
    /**
     * Registers a receiver that only this app's own broadcasts reach: not exported from Android 13,
     * and before that behind the signature permission OWN_BROADCAST that the manifest declares and
     * the app holds.
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13, only senders holding this permission reach the receiver; the null
            // handler makes onReceive run on the main thread.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.OWN_BROADCAST", null);
        }
    }

    /**
     * Lazily creates the delegate. onCreate is called only when this creates the delegate; it
     * opens the database and schedules the overtime timer.
     */
    public static ChatApplication getInstance() {
        if (instance == null) {
            // Double-checked under the TAG lock, so concurrent first callers create a single
            // delegate.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new ChatApplication();
                    instance.onCreate();
                }
            }
        }
        return instance;
    }
    private void setupDatabase() {
        // Opens or creates im.db with the default cursor factory. getWritableDatabase may run the
        // helper's create or upgrade step on the calling thread, and each call replaces the static
        // session with a new one.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper((ApplicationUtils.getContext()), "im.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }
    /**
     * Builds the session on first use through getInstance(), or setupDatabase when the delegate
     * already exists, so callers never see null unless setupDatabase throws.
     */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (TAG) {
                if (daoSession == null) {
                    // Java monitors are reentrant, so getInstance can take the TAG lock again
                    // here. If getInstance creates the delegate, its onCreate builds the session
                    // and the check below skips a second open.
                    ChatApplication app = getInstance();
                    if (daoSession == null) {
                        app.setupDatabase();
                    }
                }
            }
        }
        return daoSession;
    }

    public boolean checkSocketConn() {
        // Returns true only when the socket flag is set. Otherwise it announces the break, starts
        // SocketService and returns false, and callers in this class then skip their request
        // rather than queue it.
        if (isSocketRunning) {
            return true;
        } else {
            Log.d("SocketService", "checkSocketConn: ----------111111111111111");
            Log.d(TAG, "checkSocketConn: ----------111111111111111");
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_SOCKET_SERVICE_BREAK));

            Intent imService = new Intent(ApplicationUtils.getContext(), SocketService.class);
            ApplicationUtils.getContext().startService(imService);

            return false;
        }
    }

    public boolean checkXmppConn() {
        // Same pattern as checkSocketConn, but for the XMPP flag, event and service.
        if (isXmppRunning) {
            return true;
        } else {
            Log.d("SocketService", "checkXmppConn: ----------111111111111111");
            Log.d(TAG, "checkXmppConn: ----------111111111111111");
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_XMPP_BREAK_ONLINE));

            Intent imService = new Intent(ApplicationUtils.getContext(), XmppService.class);
            ApplicationUtils.getContext().startService(imService);

            return false;
        }
    }

    public void socketRelese() {
        // Raised before the broadcast and sent without a connection check, so release is requested
        // even while the socket flag is false.
        hasNoLogin = true;
        Intent intent = new Intent();
        intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
        intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_RELESE);
        ApplicationUtils.getContext().sendBroadcast(intent);
    }

    public void xmppRelese() {
        // Same as socketRelese but aimed at XmppService; both release calls set the same
        // hasNoLogin flag.
        hasNoLogin = true;
        Intent intent = new Intent();
        intent.setAction(ApplicationUtils.getContext().getPackageName() + XmppService.ACTION_XMPP);
        intent.putExtra(XmppService.KEY_ACTION_TYPE_XMPP, XmppService.TYPE_RELESE);
        ApplicationUtils.getContext().sendBroadcast(intent);
    }
    /**
     * The message id travels under the key content, next to destId and type.
     */
    public void storeMessage(long destId, String messageId, int type) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_STOREMESSAGE);
            intent.putExtra("destId", destId);
            intent.putExtra("content", messageId);
            intent.putExtra("type", type);
            ApplicationUtils.getContext().sendBroadcast(intent);

        }
    }

    /**
     * Each switch is sent as an int under lower-case keys: alertisopen, vibrateisopen and
     * soundisopen.
     */
    public void putSettingReq(int AlertIsOpen, int VibrateIsOpen, int SoundIsOpen) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_PUTSETTINGREQ);
            intent.putExtra("alertisopen", AlertIsOpen);
            intent.putExtra("vibrateisopen", VibrateIsOpen);
            intent.putExtra("soundisopen", SoundIsOpen);
            ApplicationUtils.getContext().sendBroadcast(intent);

        }
    }
    public void replyRobot(long id) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_REPLYROBOT);
            intent.putExtra("id", id);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    public void getSettingReq() {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_GETSETTINGREQ);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    public void sendVideoRequest(long destId, int fromWhere, boolean isVoice) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDVIDEOREQUEST);
            // The target id travels under "messageid".
            intent.putExtra("messageid", destId);
            intent.putExtra("fromWhere", fromWhere);
            intent.putExtra("isVoice", isVoice);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

    public void sendVideoRequest2(long destId, int fromWhere, boolean isVoice) {
        // Unlike sendVideoRequest, it reads the flag directly and also shows a toast when the
        // socket is down; the request is dropped in that case.
        if (!isSocketRunning) {
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_SOCKET_SERVICE_BREAK));
            Intent imService = new Intent(ApplicationUtils.getContext(), SocketService.class);
            ApplicationUtils.getContext().startService(imService);
            ToastUtil.showToast(R.string.im_socket_exception_tips);
        }else{
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDVIDEOREQUEST);
            intent.putExtra("messageid", destId);
            intent.putExtra("fromWhere", fromWhere);
            intent.putExtra("isVoice", isVoice);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * Same payload as sendVideoRequest plus robotKey; sendRobotVideoInvite uses the lower-case key
     * robotkey instead.
     */
    public void sendVideoRequestForRobot(long destId, int fromWhere, boolean isVoice, String robotKey) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDVIDEOREQUESTFORROBOT);
            intent.putExtra("messageid", destId);
            intent.putExtra("fromWhere", fromWhere);
            intent.putExtra("isVoice", isVoice);
            intent.putExtra("robotKey", robotKey);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * Checks the locally held gift before sending. For the current gift type or type 5, a positive
     * quantity is decremented and the gift sent; an empty stock stops the send with a toast. The
     * exception is a current-type gift named neither the luck gift nor the VIP gift, which is
     * still sent. A missing gift or any other type goes straight to the send. Example: quantity 3
     * becomes 2 and the broadcast follows; a type-5 gift at 0 shows the reward toast and sends
     * nothing.
     */
    public void sendGiftMessage(long toId, long giftId, int num, boolean isUserGift) {
        Gift gift = GiftManager.getGiftManager(AppStatus.getIns()).getGiftWithIdToChange(giftId);
        if (gift != null) {
            if (AppStatus.giftType == gift.getType()) {
                if (gift.getQuantity() > 0) {
                    // Checked before the decrement, so a connection failure leaves the stock
                    // unchanged.
                    if (!checkSocketConn()) {
                        return;
                    }
                    gift.setQuantity(gift.getQuantity() - 1);
                } else {
                    if (ApplicationUtils.getString(R.string.luck_gift).equals(gift.getName())) {
                        ToastUtil.showToast(ApplicationUtils.getString(R.string.luck_gift_long));
                        return;
                    } else if (ApplicationUtils.getString(R.string.vip_gift).equals(gift.getName())) {
                        ToastUtil.showToast(ApplicationUtils.getString(R.string.vip_gift_long));
                        return;
                    }
                }
            } else if (gift.getType() == 5) {
                if (gift.getQuantity() > 0) {
                    if (!checkSocketConn()) {
                        return;
                    }
                    gift.setQuantity(gift.getQuantity() - 1);
                } else {
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.check_reward_gift_long));
                    return;
                }
            }
        }

        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDGIFTMESSAGE);
            intent.putExtra("toId", toId);
            intent.putExtra("giftId", giftId);
            intent.putExtra("num", num);
            intent.putExtra("isUserGift", isUserGift);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * Follows the same stock rules as the other overload; only the broadcast differs, carrying
     * momentId and isFreeGift under TYPE_SENDGIFTMESSAGEFORMOMENT.
     */
    public void sendGiftMessage(long toId, long giftId, int num, long momentId, boolean isFreeGift) {
        Gift gift = GiftManager.getGiftManager(AppStatus.getIns()).getGiftWithIdToChange(giftId);
        if (gift != null) {
            if (AppStatus.giftType == gift.getType()) {
                if (gift.getQuantity() > 0) {
                    if (!checkSocketConn()) {
                        return;
                    }
                    gift.setQuantity(gift.getQuantity() - 1);
                } else {
                    if (ApplicationUtils.getString(R.string.luck_gift).equals(gift.getName())) {
                        ToastUtil.showToast(ApplicationUtils.getString(R.string.luck_gift_long));
                        return;
                    } else if (ApplicationUtils.getString(R.string.vip_gift).equals(gift.getName())) {
                        ToastUtil.showToast(ApplicationUtils.getString(R.string.vip_gift_long));
                        return;
                    }
                }
            } else if (gift.getType() == 5) {
                if (gift.getQuantity() > 0) {
                    if (!checkSocketConn()) {
                        return;
                    }
                    gift.setQuantity(gift.getQuantity() - 1);
                } else {
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.check_reward_gift_long));
                    return;
                }
            }
        }

        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDGIFTMESSAGEFORMOMENT);
            intent.putExtra("toId", toId);
            intent.putExtra("giftId", giftId);
            intent.putExtra("num", num);
            intent.putExtra("momentId", momentId);
            intent.putExtra("isFreeGift", isFreeGift);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

    /**
     * The parameter log is sent as friendId.
     */
    public void sendVideoHangup(long log) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDVIDEOHANGUP);
            intent.putExtra("friendId", log);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

    /**
     * The robot key goes under the lower-case key robotkey, and the friend id under friendId.
     */
    public void sendRobotVideoInvite(long log,String robotkey) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDROBOTVIDEOINVITE);
            intent.putExtra("friendId", log);
            intent.putExtra("robotkey",robotkey);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * str is an int sent as handleType; id is sent as friendId.
     */
    public void sendVideoHangupOrAccept(int str, long id) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDVIDEOHANGUPORACCEPT);
            intent.putExtra("handleType", str);
            intent.putExtra("friendId", id);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

    /**
     * friend goes under toId and msgId under messageId.
     */
    public void updateReadMessageReq(long friend, long msgId) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_UPDATEREADMESSAGEREQ);
            intent.putExtra("toId", friend);
            intent.putExtra("messageId", msgId);
            ApplicationUtils.getContext().sendBroadcast(intent);

        }
    }
    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public void setVideoChatComment(long id, List<Long> tipsIdArr) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SETVIDEOCHATCOMMENT);
            intent.putExtra("chatRecordId", id);
            intent.putExtra("tagIds", (Serializable) tipsIdArr);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    public void sendFollowUserReq(long id) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_SENDFOLLOWUSERREQ);
            intent.putExtra("friendId", id);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * lantitude is sent under the key latitude.
     */
    public void putUserLocationReq(double lantitude, double longitude, String city, String province,String country) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_PUTUSERLOCATIONREQ);
            intent.putExtra("latitude", lantitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("city", city);
            intent.putExtra("province", province);
            intent.putExtra("country", country);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * Chat messages travel over XMPP rather than the socket, so sending depends on isXmppRunning.
     */
    public void sendMessage(MessageBean bean) {
        if (checkXmppConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + XmppService.ACTION_XMPP);
            intent.putExtra(XmppService.KEY_ACTION_TYPE_XMPP, XmppService.TYPE_SEND_MESSAGE);
            intent.putExtra("messageBean", bean);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

    public void decreaseFreeTextMessage() {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_DECREASEFREETEXTMESSAGE);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Login is requested only while isXmppRunning; otherwise XmppService is started and nothing
     * more happens.
     */
    public void loginAsync() {
        if (checkXmppConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + XmppService.ACTION_XMPP);
            intent.putExtra(XmppService.KEY_ACTION_TYPE_XMPP, XmppService.TYPE_LOGIN);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    /**
     * Starting and closing a call, and fetching offline messages, skip the connection check and
     * broadcast whatever isSocketRunning says.
     */
    public void startCall(String userName, String userHead) {
        Intent intent = new Intent();
        intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
        intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_START_CALL);
        intent.putExtra("userName", userName);
        intent.putExtra("userHead", userHead);
        ApplicationUtils.getContext().sendBroadcast(intent);
    }
    public void closeCall() {
        Intent intent = new Intent();
        intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
        intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_CLOSE_CALL);
        ApplicationUtils.getContext().sendBroadcast(intent);
    }

    /**
     * isHasMoreRecord travels as batch and userId as virtualUserId; readList is cast to
     * Serializable, so it must be a serializable List.
     */
    public void sendOffLineMessage(boolean isHasMoreRecord, long minId, long maxId, long userId, List<Long> readList) {
        Intent intent = new Intent();
        intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
        intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_OFF_LINE_MESSAGE);
        intent.putExtra("batch", isHasMoreRecord);
        intent.putExtra("min", minId);
        intent.putExtra("max", maxId);
        intent.putExtra("virtualUserId", userId);
        intent.putExtra("ids", (Serializable) readList);
        ApplicationUtils.getContext().sendBroadcast(intent);

    }


    /**
     * Every 5000 ms, moves pending messages at least 5000 ms old into the send-error state.
     * Message times must use the System.currentTimeMillis clock.
     */
    private void initOverTimeTask() {
        overtimeTask = new TimerTask() {
            @Override
            public void run() {
                List<MessageBean> updateMessage = new ArrayList<>();
                for (MessageBean m : tempMessages) {
                    // remove returns true only for the caller that actually takes the message out,
                    // so a message confirmed at the same moment elsewhere is not also marked
                    // failed. Example: a message added 1 ms after a run is 4999 ms old at the next
                    // run and fails one run later, so a message can wait just under 10 s.
                    if (System.currentTimeMillis() - m.getTime() >= OVERTIME && tempMessages.remove(m)) {
                        m.setSendStatus(MessageBean.STATUS_SEND_ERROR);
                        ChatApplication.getDaoSession().getMessageBeanDao().update(m);
                        updateMessage.add(m);
                    }
                }
                // Posts one batched list event per run, and none when nothing expired.
                if (updateMessage.size() > 0) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_UPDATE_MESSAGE_LIST, updateMessage));
                }
            }
        };
        overtimeTimer = new Timer();
        overtimeTimer.schedule(overtimeTask, OVERTIME, OVERTIME);
    }

    public void receiveSendMessageData(OTOMsgProto.SendMessageResp message) {
        List<MessageBean> updateMessage = new ArrayList<>();
        for (MessageBean m : tempMessages) {
            // A pending message matches when its messageId, parsed as a long, equals the reply's
            // sendtime; it then takes the server's message id. Every pending id must be numeric
            // text, or Long.parseLong throws NumberFormatException.
            if (Long.parseLong(m.getMessageId()) == message.getSendtime()) {
                m.setSendStatus(MessageBean.STATUS_SEND_SUCCESS);
                m.setMessageId(message.getMessage().getId() + "");
                ChatApplication.getDaoSession().getMessageBeanDao().update(m);
                updateMessage.add(m);
                // Removing inside the loop is allowed because the copy-on-write iterator walks a
                // snapshot.
                tempMessages.remove(m);
            }
        }
        if (updateMessage.size() > 0) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_UPDATE_MESSAGE_LIST, updateMessage));
        }
    }

    public static void addChatMessage(MessageBean m) {
        //超时判断
        tempMessages.add(m);
        Log.d(TAG, "addChatMessage: 消息添加到临时列表 " + tempMessages.size());
    }

    public static void removeMessage(MessageBean m) {
        // Stops timeout tracking only; the status and stored row are left as they are.
        tempMessages.remove(m);
    }

    public static void chatMessageSuccess(MessageBean m) {
        // Removed first so a later timer run cannot mark it failed; the event carries this bean
        // alone under TYPE_UPDATE_MESSAGE.
        tempMessages.remove(m);
        m.setSendStatus(MessageBean.STATUS_SEND_SUCCESS);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_UPDATE_MESSAGE, m));
        ChatApplication.getDaoSession().getMessageBeanDao().update(m);
    }

    public static void chatMessageFail(MessageBean m) {
        // Mirrors chatMessageSuccess with the error status, so the timer no longer handles this
        // message.
        tempMessages.remove(m);
        m.setSendStatus(MessageBean.STATUS_SEND_ERROR);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_UPDATE_MESSAGE, m));
        ChatApplication.getDaoSession().getMessageBeanDao().update(m);
    }


    /**
     * These lifecycle hooks run no cleanup; the timer and DAO session are not released here.
     */
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    public void onLogout() {

    }

    @Override
    public void onTerminate() {
    }
    /**
     * Both game requests share the anchorId and gameId payload and differ only in the action type.
     */
    public void requestBeginGame(long anchorId, int gameId) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_INVITEGAMEREQ);
            intent.putExtra("anchorId", anchorId);
            intent.putExtra("gameId", gameId);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }
    public void cancelGameReq(long anchorId, int gameId) {
        if (checkSocketConn()) {
            Intent intent = new Intent();
            intent.setAction(ApplicationUtils.getContext().getPackageName() + SocketService.ACTION_SOCKET);
            intent.putExtra(SocketService.KEY_ACTION_TYPE_SOCKET, SocketService.TYPE_CANCELGAMEREQ);
            intent.putExtra("anchorId", anchorId);
            intent.putExtra("gameId", gameId);
            ApplicationUtils.getContext().sendBroadcast(intent);
        }
    }

}

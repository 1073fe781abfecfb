package com.zennolio.usee.module_work.chat.xmpp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixderen.module.lib.utils.DebugLog;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.ImEvent;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.entity.MessageBean;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.ping.PingManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * -------------------------------------
 * 文件描述:XMPP 聊天服务
 * -------------------------------------
 * Connects to the XMPP server on the host the login reply gave (AppStatus.host, port 5222) and
 * logs in as the numeric user id with the login reply's password, registering the account in-band
 * first when it does not exist yet. Driven by broadcasts: action package name + ACTION_XMPP, extra
 * KEY_ACTION_TYPE_XMPP. All connection work runs in order on one worker thread.
 */
public class XmppService extends Service {
    private static final String TAG = "XmppService";
    public static final String ACTION_XMPP = "ACTION_XMPP";
    public static final String KEY_ACTION_TYPE_XMPP = "KEY_ACTION_TYPE_XMPP";
    public static final int TYPE_RELESE = 0;//释放
    public static final int TYPE_SEND_MESSAGE = 1;//发送消息 (extra messageBean)
    public static final int TYPE_LOGIN = 2;//登录
    public static final int XMPP_PORT = 5222;

    private XMPPTCPConnection connection;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    // 按 KEY_ACTION_TYPE_XMPP 分发外部发来的操作
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra(KEY_ACTION_TYPE_XMPP, -1);
            Log.d(TAG, "onReceive: ======" + intent.getAction() + "=======" + type);
            switch (type) {
                case TYPE_RELESE:
                    stopSelf();
                    break;
                case TYPE_SEND_MESSAGE:
                    final MessageBean messageBean = (MessageBean) intent.getSerializableExtra("messageBean");
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(messageBean);
                        }
                    });
                    break;
                case TYPE_LOGIN:
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ImEvent(7) once logged in (again after a reconnect), ImEvent(6) when the connection breaks.
     */
    private AbstractConnectionListener connectionListener = new AbstractConnectionListener() {
        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            DebugLog.d(TAG, "xmpp登录成功");
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_XMPP_CONNECT_ONLINE));
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            DebugLog.d(TAG, "xmpp连接断开");
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_XMPP_BREAK_ONLINE));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ACTION_XMPP);
        // Only this app's own broadcasts reach the receiver: other apps may not drive the chat.
        ChatApplication.registerOwnReceiver(this, receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ChatApplication.isXmppRunning) {
            // 已经在运行了
            return START_STICKY;
        }
        ChatApplication.isXmppRunning = true;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Without a connection the service ends, so the next checkXmppConn starts it again.
                if (!login()) {
                    stopSelf();
                }
            }
        });
        return START_STICKY;
    }

    /**
     * Connects and logs in unless that is done already. Until an account is known to exist
     * (ChatApplication.hasXmppRegister, cleared on logout) it is registered in-band first. Returns
     * whether the connection is logged in; a failure posts ImEvent(6).
     */
    private boolean login() {
        try {
            if (connection == null) {
                XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                        .setHost(AppStatus.host)
                        .setPort(XMPP_PORT)
                        .setServiceName(AppStatus.host)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .build();
                connection = new XMPPTCPConnection(config);
                connection.addConnectionListener(connectionListener);
                ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
                PingManager.getInstanceFor(connection).registerPingFailedListener(new MyConnectListener());
                ChatManager.getInstanceFor(connection).addChatListener(new MyChatMessageListener());
            }
            if (!connection.isConnected()) {
                connection.connect();
            }
            if (connection.isAuthenticated()) {
                return true;
            }
            String userName = AppStatus.ownUserInfo.getUserId() + "";
            String password = AppStatus.ownUserInfo.getUserPwd();
            // Registered before the login: after a failed login this Smack connection keeps
            // reporting the failure, so a register-then-retry would need a new connection.
            if (!ChatApplication.hasXmppRegister) {
                AccountManager accountManager = AccountManager.getInstance(connection);
                accountManager.sensitiveOperationOverInsecureConnection(true);
                try {
                    accountManager.createAccount(userName, password);
                    DebugLog.d(TAG, "xmpp账号注册成功");
                } catch (XMPPException.XMPPErrorException e) {
                    // conflict: the account exists already
                    DebugLog.d(TAG, "xmpp账号已存在: " + e.getXMPPError().getCondition());
                }
            }
            connection.login(userName, password);
            ChatApplication.hasXmppRegister = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(TAG, "xmpp登录失败");
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_XMPP_BREAK_ONLINE));
            return false;
        }
    }

    /**
     * Sends the message as a chat message to toId on this server, with the body built by
     * MessageUtil (the content) and a CustomElement. One that went out is confirmed to
     * ChatApplication; any other is left to its overtime check, which marks it failed.
     */
    private void sendMessage(MessageBean messageBean) {
        if (connection == null || !connection.isAuthenticated()) {
            return;
        }
        try {
            Chat chat = ChatManager.getInstanceFor(connection).createChat(messageBean.getToId() + "@" + connection.getServiceName());
            Message message = new Message();
            message.setStanzaId(messageBean.getMessageId());
            message.setBody(messageBean.getContent());
            int customMsg = messageBean.getCustomMsg() == null ? 0 : messageBean.getCustomMsg();
            message.addExtension(new CustomElement(messageBean.getContentType() + "", messageBean.getSendStatus() + "", customMsg));
            chat.sendMessage(message);
            ChatApplication.chatMessageSuccess(messageBean);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        ChatApplication.isXmppRunning = false;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        executorService.shutdown();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

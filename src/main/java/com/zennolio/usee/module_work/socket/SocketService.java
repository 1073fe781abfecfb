/*
 * Keeps a TCP connection to the IM server open as an Android service. onStartCommand starts
 * connect(), and connectServer opens the socket, starts the receive thread, sends the login packet
 * and schedules a heartbeat every 5 s. Outgoing requests are protobuf messages framed by
 * Pack.sealPack and written in order by a one-thread executor. ReceiveRunnable reads each frame (a
 * 24-byte header, then the body) and hands it to work, which handles login and heartbeat replies
 * before passing the message to SocketResonse. Clients drive the service by broadcast type codes
 * or through LocalBinder. Read, write or heartbeat failures call QuitRoom, then reLineSer, which
 * retries every 2 s.
 */
package com.zennolio.usee.module_work.socket;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.CallCloseEvent2;
import com.zennolio.usee.module_work.Event.ImEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * -------------------------------------
 * 文件描述:IM服务
 * -------------------------------------
 */

public class SocketService extends Service {
    private static final String TAG = "SocketService";
    // 按 KEY_ACTION_TYPE_SOCKET 分发外部发来的操作
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int type = intent.getIntExtra(KEY_ACTION_TYPE_SOCKET, -1);
            Log.d(TAG, "onReceive: ======" + action + "=======" + type);
            // Each case reads only its own extras, and missing extras fall back to 0, false or
            // null. An intent with no type (-1) or an unknown type reaches default and does
            // nothing.
            switch (type) {
                // Stopping the service leads to onDestroy, which unregisters this receiver and
                // calls release to tear the connection down.
                case TYPE_RELESE:
                    stopSelf();
                    break;
                case TYPE_STOREMESSAGE:
                    // Per storeMessage's doc, the type extra marks the text as received (0) or
                    // sent (1).
                    storeMessage(intent.getLongExtra("destId", 0L),
                            intent.getStringExtra("content"), intent.getIntExtra("type", 0));
                    break;
                case TYPE_PUTSETTINGREQ:
                    putSettingReq(intent.getIntExtra("alertisopen", 0),
                            intent.getIntExtra("vibrateisopen", 0), intent.getIntExtra("soundisopen", 0));
                    break;
                case TYPE_REPLYROBOT:
                    replyRobot(intent.getLongExtra("id", 0L));
                    break;
                case TYPE_GETSETTINGREQ:
                    getSettingReq();
                    break;
                case TYPE_SENDVIDEOREQUEST:
                    // The plain request passes an empty robot key because generated protobuf
                    // string setters reject null. The robot variant therefore depends on the
                    // robotKey extra being present.
                    sendVideoRequest(intent.getLongExtra("messageid", 0L),
                            intent.getIntExtra("fromWhere", 0), intent.getBooleanExtra("isVoice", false), "");
                    break;
                case TYPE_SENDVIDEOREQUESTFORROBOT:
                    sendVideoRequest(intent.getLongExtra("messageid", 0L),
                            intent.getIntExtra("fromWhere", 0), intent.getBooleanExtra("isVoice", false),
                            intent.getStringExtra("robotKey"));
                    break;
                case TYPE_SENDGIFTMESSAGE:
                    sendGiftMessage(intent.getLongExtra("toId", 0L),
                            intent.getLongExtra("giftId", 0L), intent.getIntExtra("num", 0),
                            intent.getBooleanExtra("isUserGift", false));
                    break;
                case TYPE_SENDGIFTMESSAGEFORMOMENT:
                    sendGiftMessage(intent.getLongExtra("toId", 0L),
                            intent.getLongExtra("giftId", 0L), intent.getIntExtra("num", 0),
                            intent.getLongExtra("momentId", 0L), intent.getBooleanExtra("isFreeGift", false));
                    break;
                case TYPE_SENDVIDEOHANGUP:
                    sendVideoHangup(intent.getLongExtra("friendId", 0L));
                    break;
                case TYPE_SENDROBOTVIDEOINVITE:
                    sendRobotVideoInvite(intent.getLongExtra("friendId", 0L),
                            intent.getStringExtra("robotkey"));
                    break;
                case TYPE_SENDVIDEOHANGUPORACCEPT:
                    sendVideoHangupOrAccept(intent.getIntExtra("handleType", 0),
                            intent.getLongExtra("friendId", 0L));
                    break;
                case TYPE_UPDATEREADMESSAGEREQ:
                    updateReadMessageReq(intent.getLongExtra("toId", 0L),
                            intent.getLongExtra("messageId", 0L));
                    break;
                case TYPE_SETVIDEOCHATCOMMENT:
                    // The record id is read as an int and widened to the long parameter. The raw
                    // list is passed to addAllTagIds, so it must be non-null and hold Long values.
                    setVideoChatComment(intent.getIntExtra("chatRecordId", 0),
                            (List) intent.getSerializableExtra("tagIds"));
                    break;
                case TYPE_SENDFOLLOWUSERREQ:
                    sendFollowUserReq(intent.getLongExtra("friendId", 0L));
                    break;
                case TYPE_PUTUSERLOCATIONREQ:
                    Log.d(TAG, "onReceive: 上传位置信息");
                    // Coordinates default to 0.0 when absent. City, province and country are
                    // handed to protobuf setters, so each extra must be present.
                    putUserLocationReq(intent.getDoubleExtra("latitude", 0.0),
                            intent.getDoubleExtra("longitude", 0.0), intent.getStringExtra("city"),
                            intent.getStringExtra("province"), intent.getStringExtra("country"));
                    break;
                case TYPE_START_CALL:
                    // startCall moves the service into the foreground with an ongoing call
                    // notification, and closeCall below removes it again.
                    startCall(intent.getStringExtra("userName"), intent.getStringExtra("userHead"));
                    break;
                case TYPE_CLOSE_CALL:
                    closeCall();
                    break;
                case TYPE_OFF_LINE_MESSAGE:
                    // The ids list goes to addAllMessageIds, which throws on null, so senders must
                    // always include an ids extra.
                    sendOffLineAck(intent.getBooleanExtra("batch", false),
                            intent.getLongExtra("min", 0L), intent.getLongExtra("max", 0L),
                            intent.getLongExtra("virtualUserId", 0L), (List) intent.getSerializableExtra("ids"));
                    break;
                case TYPE_DECREASEFREETEXTMESSAGE:
                    decreaseFreeTextMessage();
                    break;
                case TYPE_INVITEGAMEREQ:
                    sendRequestBeginGame(intent.getLongExtra("anchorId", 0L), intent.getIntExtra("gameId", 0));
                    break;
                case TYPE_CANCELGAMEREQ:
                    sendRequestCancleGame(intent.getLongExtra("anchorId", 0L), intent.getIntExtra("gameId", 0));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The receiver is registered for getPackageName() + ACTION_SOCKET, not for this bare value, so
     * broadcasters must add the package prefix.
     */
    public static final String ACTION_SOCKET = "ACTION_SOCKET";
    public static final String KEY_ACTION_TYPE_SOCKET = "KEY_ACTION_TYPE_SOCKET";
    public static final int TYPE_RELESE = 0;//释放
    public static final int TYPE_STOREMESSAGE = 1;//存储文字消息
    public static final int TYPE_PUTSETTINGREQ = 2;//快速回复主播的语音消息参数的消息号
    public static final int TYPE_REPLYROBOT = 3;//机器人回复关键字
    public static final int TYPE_GETSETTINGREQ = 4;//获取用户自己配置
    public static final int TYPE_SENDVIDEOREQUEST = 5;//发送视频请求
    public static final int TYPE_SENDVIDEOREQUESTFORROBOT = 6;//发送机器人视频请求
    public static final int TYPE_SENDGIFTMESSAGE = 7;//发送礼物
    public static final int TYPE_SENDGIFTMESSAGEFORMOMENT = 8;//发送动态礼物
    public static final int TYPE_SENDVIDEOHANGUP = 9;//发送挂机信息
    public static final int TYPE_SENDROBOTVIDEOINVITE = 10;//发送机器人视频
    public static final int TYPE_SENDVIDEOHANGUPORACCEPT = 11;//接受或者挂断来电
    public static final int TYPE_UPDATEREADMESSAGEREQ = 12;//点击语音消息,更改已读状态
    public static final int TYPE_SETVIDEOCHATCOMMENT = 13;//视频聊天评论
    public static final int TYPE_SENDFOLLOWUSERREQ = 14;//添加关注
    public static final int TYPE_PUTUSERLOCATIONREQ = 15;//上传位置信息；
    public static final int TYPE_START_CALL = 16;//接通开启计时器
    public static final int TYPE_CLOSE_CALL = 17;//通话结束
    public static final int TYPE_OFF_LINE_MESSAGE = 18;//离线消息确认
    public static final int TYPE_DECREASEFREETEXTMESSAGE = 19;//免费短信条数减一
    public static final int TYPE_INVITEGAMEREQ = 20;//游戏邀请
    public static final int TYPE_CANCELGAMEREQ = 21;//游戏取消
    /**
     * release sets reconnectCount to twice this value, which is 10, the number of attempts one
     * retry round allows.
     */
    public static final int MAX_COUNT_RELINE_ON_VIDEO = 5;

    private long virtualSrcId;
    /**
     * The socket, its streams, the receive thread and heartNum are static, so every instance in
     * the process shares them.
     */
    private static Socket socket;
    /**
     * Counts heartbeats sent since the last heartbeat reply. recHeart and QuitRoom reset it. With
     * a 5000 ms period, the sixth tick without a reply (about 30 s) pushes it past MAX_HEART_NUM
     * and forces a reconnect.
     */
    private static int heartNum = 0;
    private static OutputStream m_os = null;
    private static InputStream m_is = null;
    private static final int heartbeatTime = 5000;
    private static Thread m_ReceiveThread = null;
    private Runnable m_RunnableReceive = null;
    /**
     * m_isRunning keeps the receive loop alive, and QuitRoom clears it. m_isServiceRunning goes
     * false in release, and from then on connectServer and reLineSer refuse to connect again.
     */
    private volatile boolean m_isRunning = true;
    private volatile boolean m_isServiceRunning = true;
    private Timer m_Timer = null;
    private TimerTask m_TimerTask = null;
    /**
     * Attempts made in the current retry round. The timer task in reLineSer stops the round once
     * this reaches 10.
     */
    private int reconnectCount = 0;
    /**
     * Set by reConnect after a successful connectServer, so later ticks of the retry timer return
     * without reconnecting.
     */
    private boolean m_bLinked = false;
    private Timer m_HeartTimer = null;
    private TimerTask m_HeartTask = null;
    NotificationManager manager;
    NotificationCompat.Builder notificationBuilder;
    private LocalBinder binder = new LocalBinder();

    /**
     * Consecutive heartbeat replies whose videoId is 0 (videoHeartNum) or non-zero
     * (videoHeartNum2). Each reply resets the other counter.
     */
    private int videoHeartNum = 0;
    private int videoHeartNum2 = 0;
    /**
     * Set by sendVideoRequest and passed along with every received message to SocketResonse.
     */
    private int fromWhere = 0; // 0 随机 1 指定 其余 主页
    private static final int MAX_HEART_NUM = 5; // 心跳包最大次数
    private static final int notificationID = 32; //通知栏通知id
    private static String CHANNEL_ID = "usee_app_call";
    String PERMISSIONS_STORAGE[] = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Used both as the connect timeout and as the read timeout, in milliseconds.
     */
    private final int SOCKET_CONNECT_TIME = 5000;
    private int language; // 1中文，2英文，3日文

    /**
     * The connect attempt runs on its own thread because Android forbids network I/O on the main
     * thread. A failed first attempt starts the periodic retry schedule.
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!connectServer()) {
                    reLineSer();
                }
            }
        }.start();
    }

    /**
     * Synchronized on the service, so two connect attempts cannot overlap. Any previous streams
     * and socket are closed first, so every attempt starts fresh. Once the service is released it
     * returns true without connecting, which makes retry callers stop.
     */
    public synchronized boolean connectServer() {
        try {

            if (m_is != null) {
                m_is.close();
                m_is = null;
            }
            if (m_os != null) {
                m_os.close();
                m_os = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (!m_isServiceRunning) {
                return true;
            }

            socket = new Socket();
            socket.connect(new InetSocketAddress(AppStatus.host, AppStatus.prot), SOCKET_CONNECT_TIME);
            m_os = socket.getOutputStream();
            m_is = socket.getInputStream();
            //socket超时时间
            socket.setSoTimeout(SOCKET_CONNECT_TIME);
        } catch (Exception connException) {
            connException.printStackTrace();
            DebugLog.e(TAG, "socket连接失败");
            return false;
        }
        // QuitRoom clears m_isRunning on every teardown, so it must be set again before a new
        // receive loop can run.
        m_isRunning = true;
        DebugLog.e(TAG, "socket连接成功");
        // A new receive thread starts only when none exists. QuitRoom nulls the reference, so each
        // reconnect after a teardown gets a fresh thread.
        if (m_ReceiveThread == null) {
            DebugLog.e(TAG, "开启接收线程");
            if (m_RunnableReceive == null) {
                m_RunnableReceive = new ReceiveRunnable();
            }
            m_ReceiveThread = new Thread(m_RunnableReceive);
            m_ReceiveThread.start();
        }
        // The login packet is queued on the write executor before the heartbeat task exists, so it
        // reaches the server ahead of any heartbeat.
        sendLogin();

        try {
            // Locks on the TAG string constant. The heartbeat timer is created only when absent,
            // and QuitRoom cancels and nulls it so the next connection recreates it. The first
            // beat comes after 5 s, then one every 5 s.
            synchronized (TAG) {// 锁住心跳
                if (m_HeartTimer == null) {
                    DebugLog.d(TAG, "启动心跳包");
                    m_HeartTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (socket != null) {
                                DebugLog.i(TAG, "心跳包发送");
                                try {
                                    sendHeart();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    };
                    m_HeartTimer = new Timer();
                    m_HeartTimer.schedule(m_HeartTask, heartbeatTime, heartbeatTime);
                }
            }
        } catch (Exception heartException) {
            heartException.printStackTrace();
        }
        return true;
    }

    /**
     * 设置快速回复主播的语音消息参数
     *
     * @param notice    是否接收开播通知
     * @param ring     是否响铃
     * @param vibrate    是否震动
     */
    public void putSettingReq(int notice, int ring, int vibrate) {
        byte[] data = OTOMsgProto.PutSettingReq.newBuilder().setNotice(notice).setRing(ring).setVibrate(vibrate).build().toByteArray();
        sendProtoBuf(ProtoDef.PUTSETTINGREQ_ID, data);
    }

    public void replyRobot(long destId) {
        byte[] data = OTOMsgProto.ReplyRobotReq.newBuilder().setDestId(destId).build().toByteArray();
        sendProtoBuf(ProtoDef.REPLYROBOTREQ_ID, data);
    }

    /**
     * 发送接收文字消息
     *
     * @param destId  消息对方id
     * @param content 信息
     * @param type    0收到的消息，1发送的消息
     */
    public void storeMessage(long destId, String content, int type) {
        // The send time is in whole seconds: integer division drops the milliseconds, so 12345 ms
        // becomes 12.
        byte[] data = OTOMsgProto.StoreMessageReq.newBuilder().setDestId(destId).setContent(content).setType(type).setSendtime(System.currentTimeMillis() / 1000).build().toByteArray();
        sendProtoBuf(ProtoDef.STOREMESSAGEREQ_ID, data);
    }

    /**
     * 获取用户自己的配置
     */
    public void getSettingReq() {
        byte[] data = OTOMsgProto.GetSettingReq.newBuilder().build().toByteArray();
        sendProtoBuf(ProtoDef.GETSETTINGREQ_ID, data);
    }

    private void sendLogin() {
        DebugLog.e(TAG, "socket发送登录包");
        // Integer.valueOf parses this setting, so AppStatus.languageType must hold a decimal
        // integer string; otherwise a NumberFormatException escapes from sendLogin.
        String language = AppStatus.languageType;
        String imei = "";
        String address = "000000000";
        if (TextUtils.isEmpty(imei) || address.equals(imei)) {
            // The unique id from DeviceUtil becomes the deviceId field of the login request.
            String deviceId = DeviceUtil.getUniqueId(ApplicationUtils.getContext());

            imei = deviceId;
        }
        DebugLog.e(TAG, "imei:" + imei);
        byte[] data = OTOMsgProto.UserLoginReq.newBuilder().setToken(AppStatus.token).setDeviceId(imei).
                setPlatform("android").setLanguage(Integer.valueOf(language)).build().toByteArray();
        sendProtoBuf(ProtoDef.UserLoginReq_ID, data);
    }

    /**
     * 向服务器发送制定的 ProtoBuf 包
     *
     * @param msgId   消息 ID
     * @param message ProtoBuf 包内容
     */
    public void sendProtoBuf(int msgId, byte[] message) {
        // Pack.sealPack adds the framing header, and AddWriteBuffer queues the framed bytes for
        // the write thread.
        byte[] sendData = Pack.sealPack(msgId, message);
        AddWriteBuffer(sendData);
    }

    /**
     * Runs on the executor's single thread. A write failure tears the connection down and starts
     * the retry schedule.
     */
    private class WriteBufferRunnable implements Runnable {
        private byte[] buffer;

        public WriteBufferRunnable(byte[] data) {
            buffer = data;
        }

        @Override
        public void run() {
            try {
                m_os.write(buffer, 0, buffer.length);
            } catch (Exception e) {
                e.printStackTrace();
                QuitRoom();
                reLineSer();
            }
        }
    }

    /**
     * A single thread writes packets in the order they were queued, and no two writes ever
     * interleave on the stream.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * When no output stream exists, the packet is not queued. The connection is torn down and the
     * retry schedule started instead.
     */
    private synchronized void AddWriteBuffer(final byte[] cmdItem) {

        if (m_os == null) {
            QuitRoom();
            reLineSer();
        } else {
            executorService.execute(new WriteBufferRunnable(cmdItem));
        }
    }

    /**
     * 邀请机器人视频
     *
     * @param srcId 主播id
     * @param key   机器人key
     */
    public void sendRobotVideoInvite(long srcId, String key) {
        byte[] data = OTOMsgProto.RobotVideoInviteHandleReq.newBuilder().setSrcId(srcId).setKey(key).build().toByteArray();
        sendProtoBuf(ProtoDef.RobotVideoInviteHandleReq_ID, data);
    }

    /**
     * 发送deviceToken
     */
    public void sendDeviceToken() {
        String token = "";
        if (!TextUtils.isEmpty(token)) {
            DebugLog.e("google FCM", " token:" + token);
            byte[] data = OTOMsgProto.PutDeviceTokenReq.newBuilder().setPlatform("android").setVoipToken("").setPushToken("").build().toByteArray();
            sendProtoBuf(ProtoDef.PUT_DEVICE_TOKEN_REQ_ID, data);
        }
    }

    /**
     * 发送用户位置信息
     *
     * @param latitude  维度
     * @param longitude 经度
     * @param city
     * @param province
     * @param country
     */
    public void putUserLocationReq(double latitude, double longitude, String city, String province, String country) {
        // The coordinate system is always sent as GCJ02, whatever the caller's source.
        byte[] sendData = OTOMsgProto.PutUserLocationReq.newBuilder().setLatitude(latitude).setLongitude(longitude)
                .setCity(city).setProvince(province).setCountry(country).setCoordinate("GCJ02").build().toByteArray();
        sendProtoBuf(ProtoDef.PutUserLocationReq_ID, sendData);
    }

    /**
     * Reads frames until m_isRunning goes false. Each frame is a fixed 24-byte header parsed by
     * PackHeader, followed by header.msgLen body bytes.
     */
    private class ReceiveRunnable implements Runnable {
        @Override
        public void run() {
            while (m_isRunning) {
                try {
                    // A 20 ms pause before each frame keeps the loop from spinning.
                    Thread.sleep(20);
                    int msgLen = 0;
                    // 包头固定 24 字节
                    byte[] headerBuffer = new byte[24];
                    /* 接收数据 */
                    while (msgLen < 24 && msgLen >= 0) {
                        int recvLen = m_is.read(headerBuffer, msgLen, 24 - msgLen);

                        if (recvLen > 0) {
                            msgLen += recvLen;
                        } else if (recvLen < 0) {
                            throw new SocketException("stream closed");
                        }
                    }

                    PackHeader header = new PackHeader();
                    header.setBuffer(headerBuffer);

                    // 防止 msgLen 过大，超过缓冲区上限 , 这种情况很可能是错误的
                    if (header.msgLen > 10 * 1024 * 1024) {
                        // 主动释放资源并重连
                        QuitRoom();
                        reLineSer();
                        return;
                    }
                    // A msgLen of 0 gives an empty array. The read loop is skipped and work
                    // receives an empty body.
                    byte[] dataBuffer = new byte[header.msgLen];
                    msgLen = 0;
                    while (msgLen < header.msgLen && msgLen >= 0) {
                        int recvLen = m_is.read(dataBuffer, msgLen, header.msgLen - msgLen);
                        if (recvLen > 0) {
                            msgLen += recvLen;
                        } else if (recvLen < 0) {
                            throw new SocketException("stream closed");
                        }
                    }
                    // work runs on this receive thread, not on the main thread, so everything it
                    // calls runs there too.
                    work(header.msgId, dataBuffer);

                } catch (SocketTimeoutException socketTimeOutException) {
                    // 读取超时，继续等待
                } catch (SocketException | NullPointerException socketException) {
                    QuitRoom();
                    reLineSer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns 0 in every case. A protobuf parse failure for a login or heartbeat reply skips the
     * forwarding to SocketResonse.
     */
    public int work(int id, byte[] dataBuffer) {
        DebugLog.e(TAG, "收到消息id   " + id);
        try {
            switch (id) {
                case ProtoDef.UserLoginResp_ID:
                    DebugLog.e(TAG, "登录成功   返回内容");
                    OTOMsgProto.UserLoginResp loginResp = OTOMsgProto.UserLoginResp.parseFrom(dataBuffer);
                    EventBus.getDefault().post(new ImEvent(ImEvent.IM_SOCKET_CONNECT_ONLINE));
                    sendDeviceToken();
                    // The login reply sets the user's coin balance and the remaining free text
                    // count in AppStatus.
                    AppStatus.ownUserInfo.setUserCash(loginResp.getCoin());
                    AppStatus.freeTextMessageCount = loginResp.getFreeTextCount();
                    LogingResponse(loginResp);
                    break;
                case ProtoDef.HeartBeat_ID:
                    OTOMsgProto.HeartBeat heartBeat = OTOMsgProto.HeartBeat.parseFrom(dataBuffer);
                    DebugLog.e(TAG, "收到心跳包返回videoId:" + heartBeat.getVideoId());
                    // The videoId in the heartbeat reply is stored as the current chat user.
                    ChatApplication.curChatUser = heartBeat.getVideoId();
                    // Three zero replies in a row post CallCloseEvent2. The counter is not reset
                    // there, so every further zero reply (4th, 5th…) posts it again.
                    if (heartBeat.getVideoId() == 0) {
                        videoHeartNum++;
                        videoHeartNum2 = 0;
                        if (videoHeartNum >= 3) {
                            EventBus.getDefault().post(new CallCloseEvent2());
                        }
                    } else {
                        videoHeartNum2++;
                        videoHeartNum = 0;
                        // After three non-zero replies in a row, a hangup is sent whenever
                        // OTOActivity.onLine is false. This repeats on each further non-zero
                        // reply.
                        if (videoHeartNum2 >= 3) {
                            if(!OTOActivity.onLine) {
                                Log.d(TAG, "onReceiveMessage: ============客户端需要断开聊天，与服务器同步");
                                ChatApplication.getInstance().sendVideoHangup(ChatApplication.curChatUser);
                            }
                        }
                    }
                    // Any heartbeat reply clears the count of unanswered beats, which keeps
                    // sendHeart from forcing a reconnect.
                    recHeart();
                    break;
            }
            // Every message id is forwarded, including login and heartbeat replies, tagged with
            // the fromWhere of the last video request.
            SocketResonse.getIns().onReceiveMessage(id, dataBuffer, fromWhere);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void LogingResponse(OTOMsgProto.UserLoginResp loginResp) {
        if (loginResp != null) {
            DebugLog.e(TAG, "IM登录成功");
        } else {
            DebugLog.e(TAG, "IM登录失败");
        }
    }

    /**
     * Called by the heartbeat timer. Beats one to five are sent. On the sixth tick with no reply,
     * the connection is torn down and retried instead.
     */
    public void sendHeart() throws IOException {
        heartNum++;
        if (heartNum > MAX_HEART_NUM) {
            QuitRoom();
            reLineSer();
        } else {
            byte[] heart = OTOMsgProto.HeartBeat.newBuilder().setVideoId(AppStatus.curVideoId).build().toByteArray();
            sendProtoBuf(ProtoDef.HeartBeat_ID, heart);
        }
    }

    private void recHeart() {
        heartNum = 0;
    }

    /**
     * 退出连接聊天室
     */

    public void QuitRoom() {
        try {
            heartNum = 0;
            m_isRunning = false;
            if (m_ReceiveThread != null) {
                m_ReceiveThread.interrupt();
                m_ReceiveThread = null;
            }
            if (m_is != null) {
                m_is.close();
                m_is = null;
            }
            // 结束发送 : 关闭输出流
            if (m_os != null) {
                m_os.close();
                m_os = null;
            }
            // 结束发送和接收
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioException) {
                }
                socket = null;
            }

            if (m_HeartTimer != null) {
                m_HeartTimer.cancel();
                m_HeartTimer = null;
            }
            if (m_HeartTask != null) {
                m_HeartTask.cancel();
                m_HeartTask = null;
            }
        } catch (Exception quitException) {
            quitException.printStackTrace();
        }
        EventBus.getDefault().post(new CallCloseEvent2());

    }

    /**
     * 重连
     */
    public void reLineSer() {
        m_bLinked = false;
        synchronized (SocketService.class) {
            if (!m_isServiceRunning) {
                return;
            }
            if (m_bLinked) {
                return;// 已连接
            }
            EventBus.getDefault().post(new ImEvent(ImEvent.IM_SOCKET_BREAK_ONLINE));
            reconnectCount = 0;
            if (m_TimerTask != null) {
                m_TimerTask.cancel();
                m_TimerTask = null;
            }
            if (m_Timer != null) {
                m_Timer.cancel();
                m_Timer = null;
            }
            if (socket != null) {
                socket = null;
            }

            m_TimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!m_isServiceRunning) {
                        return;
                    }
                    DebugLog.e(TAG, "m_TimerTask count:" + reconnectCount);
                    // The postfix increment allows attempts while the count is 0 through 9, which
                    // is 10 attempts. The 11th tick sees 10, cancels this timer and calls
                    // reLineSer, which starts a new round. Retries continue until a connection
                    // succeeds or the service is released.
                    if (reconnectCount++ < 10) {
                        DebugLog.e(TAG, "第" + reconnectCount + "次重连");
                        reConnect();
                    } else {
                        DebugLog.e(TAG, "重连失败");
                        if (m_TimerTask != null) {
                            m_TimerTask.cancel();
                            m_TimerTask = null;
                        }
                        if (m_Timer != null) {
                            m_Timer.cancel();
                            m_Timer = null;
                        }
                        reLineSer();
                    }
                }
            };
            // A daemon timer, so it does not keep the JVM alive on its own.
            m_Timer = new Timer(true);
            m_Timer.schedule(m_TimerTask, 2000, 2000);
        }
    }

    /**
     * Runs on the retry timer's thread. A successful connect sets m_bLinked and cancels the timer,
     * so no further attempts run.
     */
    private void reConnect() {
        DebugLog.i(TAG, "m_bLinked -- " + m_bLinked);
        if (m_bLinked) {
            return;
        } else {
            if (!connectServer()) {
                m_bLinked = false;
            } else {
                m_bLinked = true;
                if (m_TimerTask != null) {
                    m_TimerTask.cancel();
                    m_TimerTask = null;
                }
                if (m_Timer != null) {
                    m_Timer.cancel();
                    m_Timer = null;
                }
                if (m_ReceiveThread != null) {
                    m_ReceiveThread.interrupt();
                    m_ReceiveThread = null;
                }
            }
        }
        try {
            DebugLog.i(TAG, "重连操作完成，5s后继续开始重连 -- ");
            // Timer runs its tasks one at a time, so this pause spaces attempts at least 3 s
            // apart, longer than the 2 s period.
            Thread.sleep(3000);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    /**
     * m_isServiceRunning is cleared first, so retry ticks and connectServer stop at once. The rest
     * runs on a new thread under the class lock, which keeps reLineSer from scheduling a new round
     * during teardown.
     */
    public void release() {
        m_isServiceRunning = false;
        Thread slThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SocketService.class) {
                    QuitRoom();
                    // After shutdown the executor refuses new tasks, so later sends are rejected
                    // instead of written.
                    executorService.shutdown();
                    // 5 × 2 = 10, the count at which a retry round ends.
                    reconnectCount = MAX_COUNT_RELINE_ON_VIDEO * 2;
                    if (m_TimerTask != null) {
                        m_TimerTask.cancel();
                        m_TimerTask = null;
                    }
                    if (m_Timer != null) {
                        m_Timer.cancel();
                        m_Timer = null;
                    }
                    if (m_RunnableReceive != null) {
                        m_RunnableReceive = null;
                    }
                    if (m_ReceiveThread != null) {
                        m_ReceiveThread.interrupt();
                        m_ReceiveThread = null;
                    }
                    stopSelf();
                }
            }
        });
        slThread.start();
    }

    /**
     * 发送游戏邀请
     *
     * @param destId 发送对象Id
     * @param gameId 游戏类型(1 石头剪刀布 2 掷骰子)
     */
    private void sendRequestBeginGame(long destId, int gameId) {
        byte[] data = OTOMsgProto.InviteGameReq.newBuilder().setDestId(destId).setCateId(gameId).build().toByteArray();
        sendProtoBuf(ProtoDef.INVITEGAMEREQ_ID, data);
    }

    /**
     * 发送游戏取消请求
     *
     * @param destId 发送对象Id
     * @param gameId 游戏类型(1 石头剪刀布 2 掷骰子)
     */
    private void sendRequestCancleGame(long destId, int gameId) {
        byte[] data = OTOMsgProto.CancelGameReq.newBuilder().setDestId(destId).setCateId(gameId).build().toByteArray();
        sendProtoBuf(ProtoDef.CANCELGAMEREQ_ID, data);
    }

    /**
     * 离线消息确认
     * @param batch
     * @param min
     * @param max
     * @param virtualUserId
     * @param ids
     */
    public void sendOffLineAck(boolean batch, long min, long max, long virtualUserId, List<Long> ids) {
        OTOMsgProto.AckReq.Builder builder = OTOMsgProto.AckReq.newBuilder();
        builder.setBatch(batch)
                .setMax(max)
                .setMin(min)
                .addAllMessageIds(ids);
                // Both -1 and 0 mean no virtual user; in either case the field is left unset.
                if (virtualUserId != -1 && virtualUserId != 0) {
                    builder.setVirtualUserId(virtualUserId);
                }
        byte [] data = builder.build().toByteArray();

        sendProtoBuf(ProtoDef.OFF_LINE_MESSAGE_ID, data);
    }

    /**
     * Marks the service as running and registers the receiver for the package-prefixed action, so
     * broadcasts can reach it before any connection exists.
     */
    @Override
    public void onCreate() {
        System.out.println("onCreate invoke");
        super.onCreate();
        Log.d(TAG, "checkSocketConn: ----------222222222222222222222");
        m_isServiceRunning = true;
        ChatApplication.isSocketFirstRun = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ACTION_SOCKET);
        // Only this app's own broadcasts reach the receiver: other apps may not drive the socket.
        ChatApplication.registerOwnReceiver(this, receiver, filter);
    }

    public void startCall(String userName, String userHead){
        Log.d(TAG, "startCall: ====notificationID:" + notificationID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 (API 26) and later a notification needs a channel, created here with
            // low importance.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.upload_dynamic_des), NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(getString(R.string.upload_dynamic_des));
            mChannel.enableLights(true);
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(mChannel);
        } else {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notification_call);


        Intent intent = new Intent();
        intent.setAction(ACTION_SOCKET);
        // Request code 10 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras each time a call starts.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.rl_layout_notification_call, pendingIntent);
        // Only a bitmap already in the image cache is used. Otherwise the launcher icon stands in
        // for the avatar.
        Bitmap head = FrescoUtil.getBitmapFromCache(userHead);
        if (head == null) {

            rv.setImageViewResource(R.id.img_head, R.drawable.ic_launcher);
        } else {
            rv.setImageViewBitmap(R.id.img_head, head);
        }
        // The chronometer starts from the current elapsed-real-time, so it counts the call
        // duration up from zero.
        rv.setChronometer(R.id.tv_time, SystemClock.elapsedRealtime(), null, true);
        rv.setTextViewText(R.id.tv_name, userName);
        notificationBuilder.setOngoing(true).setContentTitle("1111")
                .setSmallIcon(R.drawable.ic_launcher).setContentText("=============").setContent(rv);
        // Notification id 32 keeps the service in the foreground during the call. closeCall's
        // stopForeground(true) removes both the foreground state and the notification.
        startForeground(notificationID, notificationBuilder.build());
    }

    public void closeCall() {
        stopForeground(true);
    }
    //免费消息数减一
    public void decreaseFreeTextMessage() {
        byte[] data = OTOMsgProto.DecreaseFreeTextReq.newBuilder().build().toByteArray();
        sendProtoBuf(ProtoDef.DECREASEFREETEXTREQ_ID, data);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke");
        // The application-wide flag keeps a repeated startService call from opening a second
        // connection. START_STICKY asks the system to recreate the service if it is killed.
        if (ChatApplication.getInstance().isSocketRunning) {
            // 已经在运行了
            return START_STICKY;
        }
        ChatApplication.getInstance().isSocketRunning = true;
        connect();
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ===================");
        ChatApplication.getInstance().isSocketRunning = false;
        ChatApplication.isSocketFirstRun = true;
        System.out.println("onDestroy invoke");
        super.onDestroy();
        Log.d("DeBug===", "onDestroy: ===========================socket  onDestroy");
        // Unregistering comes before release, so no broadcast can queue new sends while the
        // teardown thread runs.
        unregisterReceiver(receiver);
        release();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Binding clients in the same process get the service object itself and call its send methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }


    /**
     * 发送文字消息
     *
     * @param messageBean
     */
    public void sendTextMessage(MessageBean messageBean) {
        // The recipient id and message id strings are parsed with Long.parseLong, which throws
        // NumberFormatException on non-numeric values. The message id becomes the send time.
        byte[] data = OTOMsgProto.SendMessageReq.newBuilder().setContent(messageBean.getContent())
                .setDestId(Long.parseLong(messageBean.getToId())).setSendtime(Long.parseLong(messageBean.getMessageId())).build().toByteArray();
        sendProtoBuf(ProtoDef.SendMessageReq_ID, data);
    }

    /**
     * 发送视频请求
     *
     * @param isVoice 是否语音
     */
    public void sendVideoRequest(long messageId, int fromWhere, boolean isVoice, String robotKey) {
        // Records the caller's fromWhere, which every later received message carries to
        // SocketResonse.
        AppStatus.isRequestVideo = true;
        this.fromWhere = fromWhere;
        setVirtualSrcId();
        byte[] data = OTOMsgProto.VideoDialReq.newBuilder().setDestId(messageId).setIsVoice(isVoice).setRobotKey(robotKey).setVirtualSrcId(virtualSrcId).build().toByteArray();
        sendProtoBuf(ProtoDef.VideoDialReq_ID, data);
    }

    /**
     * 视频请求回执
     *
     * @param handleType 1接受，2拒绝,3挂断
     * @param srcId
     */

    public void sendVideoHangupOrAccept(int handleType, long srcId) {
        byte[] data = OTOMsgProto.VideoDialHandleReq.newBuilder().setHandleType(handleType).setSrcId(srcId).build().toByteArray();
        sendProtoBuf(ProtoDef.VideoDialHandleReq_ID, data);
    }

    /**
     * 发送挂机信息
     *
     * @param destId 对方的id
     */
    public void sendVideoHangup(long destId) {
        byte[] data = OTOMsgProto.VideoHangupReq.newBuilder().setDestId(destId).build().toByteArray();
        sendProtoBuf(ProtoDef.VideoHangupReq_ID, data);
    }

    /**
     * 添加关注 客户端使用
     * @param destId
     */
    public void sendFollowUserReq(long destId) {
        setVirtualSrcId();
        byte[] data = OTOMsgProto.FollowUserReq.newBuilder().setDestId(destId).setVirtualSrcId(virtualSrcId).build().toByteArray();
        sendProtoBuf(ProtoDef.FollowUserReq_ID, data);
    }

    /**
     * 取消关注 客户端使用
     * @param destId
     */
    public void sendUnFollowUserReq(long destId) {
        setVirtualSrcId();
        byte[] data = OTOMsgProto.UnFollowUserReq.newBuilder().setDestId(destId).setVirtualSrcId(virtualSrcId).build().toByteArray();
        sendProtoBuf(ProtoDef.UnFollowUserReq_ID, data);
    }

    /**
     * 发送一对一聊天礼物
     * @param destId 主播id
     * @param giftId 礼物id
     * @param num 个数
     * isUserGift 是否现金礼物
     */
    public void sendGiftMessage(long destId, long giftId, int num, boolean isUserGift) {
        setVirtualSrcId();
            byte[] data = OTOMsgProto.SendGiftReq.newBuilder().setDestId(destId).setGiftId(giftId).setQuantity(num).setIsUserGift(isUserGift).setVirtualSrcId(virtualSrcId).build().toByteArray();
            sendProtoBuf(ProtoDef.SendGiftReq_ID, data);
    }

    /**
     * An anchor with user id 100 and AppStatus.virtualSrcId 200 sends 200. If the value is 0 or
     * 100, it sends 0. Non-anchors always send 0.
     */
    private void setVirtualSrcId() {
        if (AppStatus.ownUserInfo.isAnchor()) {
            if (AppStatus.virtualSrcId != 0 && AppStatus.virtualSrcId != AppStatus.ownUserInfo.getUserId()) {
                virtualSrcId = AppStatus.virtualSrcId;
            } else {
                virtualSrcId = 0;
            }
        } else {
            virtualSrcId = 0;
        }
    }

    /**
     * 修改消息状态
     * @param destId 对方id
     * @param messageId 消息id
     */
    public void updateReadMessageReq(long destId, long messageId) {
        setVirtualSrcId();
        byte[] data = OTOMsgProto.UpdateReadMessageReq.newBuilder().setDestId(destId).setMessageId(messageId).setVirtualSrcId(virtualSrcId).build().toByteArray();
        sendProtoBuf(ProtoDef.UPDATEREADMESSAGEREQ_ID, data);
    }

    /**
     * 评价
     * @param chatRecordId
     * @param tagIds
     */
    public void setVideoChatComment(long chatRecordId, List<Long> tagIds) {
        // addAllTagIds throws on a null list, so callers must pass a list, even if it is empty.
        byte[] data = OTOMsgProto.VideoChatCommentReq.newBuilder().setChatRecordId(chatRecordId).addAllTagIds(tagIds).build().toByteArray();
        sendProtoBuf(ProtoDef.VIDEOCHATCOMMENTREQ_ID, data);
    }

    /**
     * 发送一对一聊天礼物(现金礼物)
     * @param destId 主播id
     * @param giftId 礼物id
     * @param num 个数
     * @param momentId
     * isUserGift 是否现金礼物
     */
    public void sendGiftMessage(long destId, long giftId, int num, long momentId, boolean isUserGift) {
        setVirtualSrcId();
        // This overload puts momentId in the UserVideoId field. sendGiftMessageTomoment puts it in
        // MomentId and leaves the user-gift flag unset.
        byte[] data = OTOMsgProto.SendGiftReq.newBuilder().setDestId(destId).setGiftId(giftId).setQuantity(num).setUserVideoId(momentId).setVirtualSrcId(virtualSrcId).setIsUserGift(isUserGift).build().toByteArray();
        sendProtoBuf(ProtoDef.SendGiftReq_ID, data);
    }

    /**
     * 发送动态礼物
     *
     * @param destId 主播id
     * @param giftId 礼物id
     * @param num    个数
     *               isUserGift 是否现金礼物
     */
    public void sendGiftMessageTomoment(long destId, long giftId, int num, long momentId) {
        setVirtualSrcId();
        byte[] data = OTOMsgProto.SendGiftReq.newBuilder().setDestId(destId).setGiftId(giftId).setQuantity(num).setMomentId(momentId).setVirtualSrcId(virtualSrcId).build().toByteArray();
        sendProtoBuf(ProtoDef.SendGiftReq_ID, data);
    }
}

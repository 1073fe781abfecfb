/*
 * Decodes each protobuf payload that reaches onReceiveMessage, switching on the numeric message
 * type, and turns it into app-side effects: balances and flags in AppStatus, rows in the chat
 * database, acknowledgements sent through ChatApplication, and EventBus posts for the UI. Chat,
 * gift and video-call records go through saveMessage, which stores the MessageBean and bumps
 * unread counters for some content-type ranges. It then either completes the other party's contact
 * over HTTP in getApiUserbasic or writes it at once in saveContactInfo. Big-gift animations share
 * one BifGiftDialogFragment kept in mBigGiftDialog, and icons that finish downloading while it is
 * showing are queued on it with addOrder. Parse and runtime errors are caught without logging, so
 * a bad frame is dropped.
 */
package com.zennolio.usee.module_work.socket;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.Event.ShowRobotMessageEvent;
import com.zennolio.usee.module_work.Event.ShowSystemMessageEvent;
import com.zennolio.usee.module_work.Event.UpdateMaxReadMessageEvent;
import com.zennolio.usee.module_work.Event.WhereVideoDialResp;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.OffLineGiftMessageBean;
import com.zennolio.usee.module_work.GsonEntity.UserbasicEntity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.CocosGiftInfoBean;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.fragment.BifGiftDialogFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.manager.LogManagerUtil;
import com.zennolio.usee.module_work.utils.GlideDownloadUtils;
import com.zennolio.usee.module_work.view.BigGifPopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 接受服务器信息处理
 */
public class SocketResonse {
    private static final String TAG = "SocketResonse";

    /**
     * The nested holder makes the JVM build the single instance only when getIns first touches
     * Holder, so there is one SocketResonse per class loader without any explicit locking.
     */
    private static class Holder {
        private static final SocketResonse ins = new SocketResonse();
    }

    public static SocketResonse getIns() {
        return Holder.ins;
    }

    /**
     * Dialog reused across gift messages. The gift handlers replace it with a new instance
     * whenever it is null or not showing, while the download callbacks read the field later, so a
     * callback acts on whichever instance the field holds when the download finishes, not
     * necessarily the one current when it started.
     */
    private BifGiftDialogFragment mBigGiftDialog = null;

    /**
     * Private so that getIns is the only way to reach an instance.
     */
    private SocketResonse() {
    }

    /**
     * toId and formId are written only by videoCancel before it builds a call record; videoCancel2
     * and videoCancel3 declare locals with the same names instead, so these fields keep the ids
     * from the last call videoCancel recorded.
     */
    private String toId;
    private String formId;
    /**
     * Set to 0 just before each big-gift BigGifInfoBean is built in the two gift cases; the
     * broadcast cases pass their kind number directly instead of going through this field.
     */
    private int type;

    /**
     * Dispatches one frame: messageType selects the protobuf class parsed from datas, and seq is
     * used only by the VideoDialResp case, where it is wrapped into WhereVideoDialResp together
     * with the response. Most cases post the parsed protobuf object itself to EventBus, so
     * subscribers are keyed by protobuf class. A messageType that matches no case leaves the
     * switch without doing anything.
     */
    public void onReceiveMessage(int messageType, byte[] datas, int seq) {
        Log.i(TAG, "onReceiveMessage: "+messageType);
        try {
            switch (messageType) {
                //通用消息定义
                case 3:
                    // Type 3 is a plain notice; it is only logged, never posted or stored.
                    OTOMsgProto.PlainMsg plain = OTOMsgProto.PlainMsg.parseFrom(datas);
                    DebugLog.e(TAG, "收到服务器返回消息:======>消息内容：=" + plain.getMsg() + "");
                    break;
                //常规用户消息
                case ProtoDef.MessageResp_ID:
                    OTOMsgProto.Message message = OTOMsgProto.Message.parseFrom(datas);
                    DebugLog.e(TAG, "收到服务器返回消息");
                    // The destination id of every incoming Message is written to
                    // AppStatus.virtualSrcId before any filtering, so even a robot message dropped
                    // below still updates it.
                    AppStatus.virtualSrcId = message.getDestId();
                    DebugLog.e(TAG, "收到服务器返回消息：" + AppStatus.virtualSrcId);

                    // A duplicate-login message triggers logout but processing does not stop; the
                    // filter, save and acknowledgement steps below still run for it.
                    if (message.getType() == MessageBean.CONTENT_TYPE_USER_DUPLOGIN) {
                        LogManagerUtil.getLogOutManager().doLogOut(ApplicationUtils.getContext());
                    }
                    // Message types in the inclusive range MESSAGE_TYPE_SYS_PRIZE_COIN to
                    // MESSAGE_TYPE_SYS_PRIZE_USERGIFT re-fetch the coin balance over HTTP and
                    // reload gift info; no balance is read from the message itself here.
                    if (message.getType() >= MessageBean.MESSAGE_TYPE_SYS_PRIZE_COIN && message.getType() <= MessageBean.MESSAGE_TYPE_SYS_PRIZE_USERGIFT) {
                        getcoinResidue();
                        LogManagerUtil.getLogOutManager().initGiftInfo();
                    }
                    DebugLog.d("SocketService", "30002====================" + message.toString());

                    MessageBean messages = new MessageBean(message);
                    // With robot filtering on, a tag-2 message leaves the switch here, before it
                    // is saved and before the acknowledgement is sent, so the server gets no ack
                    // for it.
                    if (AppStatus.isFilterRobot) {
                        if (messages.getTag() == 2) {
                            break;
                        }
                    }

                    // Only messages with source id 0 or tag 2 are stored; others are neither saved
                    // nor posted by this case. The sendOffLineMessage call that follows
                    // acknowledges just this one message: batch flag false, 0 for both range
                    // bounds, and a list holding only its id.
                    if (message.getSrcId() == 0 || messages.getTag() == 2) {
                        saveMessage(messages, true);
                    }
                    //消息到达，  发送ack消息
                    ChatApplication.getInstance().sendOffLineMessage(false, 0L, 0L, message.getSrcId(), Arrays.asList(message.getId()));
                    break;

                //视频通话请求响应
                case ProtoDef.VideoDialResp_ID:
                    try {
                        OTOMsgProto.VideoDialResp videoDialResp = OTOMsgProto.VideoDialResp.parseFrom(datas);
                        // No state changes here; the response and seq travel together in
                        // WhereVideoDialResp.
                        EventBus.getDefault().post(new WhereVideoDialResp(videoDialResp, seq));
                    } catch (Exception e) {

                    }
                    break;
                //视频通话请求被响应
                case ProtoDef.VideoDialHandleResp_ID:
                    try {
                        OTOMsgProto.VideoDialHandleResp videoDialHandleResp = OTOMsgProto.VideoDialHandleResp.parseFrom(datas);
                        DebugLog.d("SocketService", "=======20004:" + videoDialHandleResp.toString());
                        // The raw response is posted first; videoReject then writes a call record
                        // only when the channel name is empty and always posts
                        // UpdateMaxReadMessageEvent.
                        EventBus.getDefault().post(videoDialHandleResp);
                        videoReject(videoDialHandleResp);
                    } catch (Exception e) {

                    }
                    break;
                //视频拨号取消响应
                case ProtoDef.VideoHangupResp_ID:
                    try {
                        OTOMsgProto.VideoHangupResp videoCancelResp = OTOMsgProto.VideoHangupResp.parseFrom(datas);
                        // Only a response carrying an error with a non-zero code is posted and
                        // recorded by videoCancel3 as a 202 entry; a response with code 0 is
                        // dropped entirely.
                        if (videoCancelResp.getErr() != null && videoCancelResp.getErr().getCode() != 0) {
                            EventBus.getDefault().post(videoCancelResp);
                            videoCancel3(videoCancelResp);
                        }
                    } catch (Exception e) {

                    }
                    break;
                //发送礼物后服务器的回执
                case ProtoDef.SendGiftResp_ID: {
                    // Unlike most cases this one has no inner try, so any exception here is caught
                    // by the outer catch around the whole switch.
                    OTOMsgProto.SendGiftResp sendGiftResp = OTOMsgProto.SendGiftResp.parseFrom(datas);
                    Gift gift = GiftManager.getGiftManager(AppStatus.getIns()).getGiftById(sendGiftResp.getGiftId());

                    // A send with a non-zero error code produces nothing: no record, no balance
                    // change, no event.
                    if (sendGiftResp.getErr().getCode() == 0) {
                    	  saveMessage(new MessageBean(sendGiftResp), false);
                              // A user gift leaves the cached balances as they are; otherwise
                              // userCash and sysCoin are overwritten with the values the server
                              // returned rather than adjusted by a difference.
                              if(sendGiftResp.getIsUserGift()){
                                  
                              }else {//平台赠送不扣余额
                                  AppStatus.ownUserInfo.userCash = sendGiftResp.getCoin();
                                  AppStatus.ownUserInfo.sysCoin = sendGiftResp.getSysCoin();
                              }
                        // Posted after the balance update, so subscribers reading
                        // AppStatus.ownUserInfo on the posting thread see the new values.
                        EventBus.getDefault().post(sendGiftResp);
                        // Only gift types 2 and 3 go on to the banner and the big-gift dialog;
                        // other types stop after the post above.
                        if (gift.getType() == 2 || gift.getType() == 3) {
                            type = 0;
                            EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(sendGiftResp.getSrcUser().getNickName(), sendGiftResp.getDestUser().getNickName(), GiftManager.getGiftManager(AppStatus.getIns()).getGiftById(sendGiftResp.getGiftId()).getName(), sendGiftResp.getQuantity(), type));
                            // A new dialog is made only if there is none or the current one is
                            // hidden; a dialog that is showing is kept so the icon below can be
                            // appended to it with addOrder.
                            if (mBigGiftDialog == null || !mBigGiftDialog.isShow()) {
                                mBigGiftDialog = new BifGiftDialogFragment();
                            }
                            // The dialog is touched only after GlideDownloadUtils reports back for
                            // the CocosGiftInfoBean built from the gift id and both users' small
                            // images; the callback then seeds and shows a hidden dialog under the
                            // tag sendGiftMessage, or queues onto the one already on screen.
                            GlideDownloadUtils.getInstance().downloadFromIcon(new CocosGiftInfoBean(gift.getId(), sendGiftResp.getSrcUser().getSmallImage(), sendGiftResp.getDestUser().getSmallImage()), new GlideDownloadUtils.DownloadListener() {
                                @Override
                                public void ImageFileListener(CocosGiftInfoBean fileUrl) {
                                    if (!mBigGiftDialog.isShow()) {
                                        mBigGiftDialog.addGiftList(fileUrl);
                                        mBigGiftDialog.showDialogFragment("sendGiftMessage");
                                    } else {
                                        mBigGiftDialog.addOrder(fileUrl);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
                //用户关注响应
                case ProtoDef.FollowUserResp_ID:
                    try {
                        OTOMsgProto.FollowUserResp followUserResp = OTOMsgProto.FollowUserResp.parseFrom(datas);
                        EventBus.getDefault().post(followUserResp);
                    } catch (Exception e) {

                    }
                    break;
                //用户取消关注响应
                case ProtoDef.UnFollowUserResp_ID:
                    try {
                        OTOMsgProto.UnFollowUserResp followUserResp = OTOMsgProto.UnFollowUserResp.parseFrom(datas);
                        EventBus.getDefault().post(followUserResp);
                    } catch (Exception e) {

                    }
                    break;
                //设置请求返回标志
                case ProtoDef.PUTSETTINGRESP_ID:
                    try {
                        // The reply is posted, then settings are requested again so that the
                        // GETSETTINGRESP case below refreshes the local flags; the getInstance
                        // null check skips that refresh when no application instance exists.
                        OTOMsgProto.PutSettingResp putSettingResp = OTOMsgProto.PutSettingResp.parseFrom(datas);//响应消息需要更新本地消息
                        EventBus.getDefault().post(putSettingResp);
                        if (ChatApplication.getInstance() != null) {
                            ChatApplication.getInstance().getSettingReq();
                        }
                    } catch (Exception e) {

                    }
                    break;
                //获取设置信息
                case ProtoDef.GETSETTINGRESP_ID:
                    try {
                        OTOMsgProto.GetSettingResp getSettingResp = OTOMsgProto.GetSettingResp.parseFrom(datas);  //响应消息需要更新本地标记
                        OTOMsgProto.PlainMsg err = getSettingResp.getErr();
                        // On an error with a non-zero code the current flags are kept; otherwise
                        // all three AppStatus flags are overwritten from the response.
                        if (err != null && err.getCode() != 0) {
                        } else {
                            AppStatus.ALERTISOPEN = getSettingResp.getNotice();
                            AppStatus.VIBRATEISOPEN = getSettingResp.getRing();
                            AppStatus.SOUNDISOPEN = getSettingResp.getVibrate();
                        }
                    } catch (Exception e) {

                    }
                    break;
                //选择ai响应
                case ProtoDef.RobotVideoInviteHandleResp_ID:
                    try {
                        OTOMsgProto.RobotVideoInviteHandleResp robotVideoInviteHandleResp = OTOMsgProto.RobotVideoInviteHandleResp.parseFrom(datas);
                        EventBus.getDefault().post(robotVideoInviteHandleResp);
                        DebugLog.e("机器人消息，拒绝的响应///");
                        DebugLog.d("SocketService", "20014====================" + robotVideoInviteHandleResp.toString());
                        robotVideo(robotVideoInviteHandleResp);
                    } catch (Exception e) {


                    }
                    break;
                //减少免费消息响应
                case ProtoDef.DECREASEFREETEXTRESP_ID:
                    try {
                        OTOMsgProto.DecreaseFreeTextResp decreaseFreeTextResp = OTOMsgProto.DecreaseFreeTextResp.parseFrom(datas);
                        // The free-text count is replaced with the server's value instead of being
                        // decremented locally.
                        AppStatus.freeTextMessageCount = decreaseFreeTextResp.getCount();
                        DebugLog.e(TAG, "剩余免费消息数量:" + AppStatus.freeTextMessageCount);
                    } catch (Exception e) {

                    }
                    break;

                //游戏邀请响应
                case ProtoDef.INVITEGAMERESP_ID:
                    try {
                        OTOMsgProto.InviteGameResp inviteGameResp = OTOMsgProto.InviteGameResp.parseFrom(datas);
                        EventBus.getDefault().post(inviteGameResp);
                        DebugLog.i(TAG, "inviteGameResp:" + inviteGameResp.toString());
                    } catch (Exception e) {

                    }
                    break;

                //取消游戏响应
                case ProtoDef.CANCELGAMERESP_ID:
                    try {
                        OTOMsgProto.CancelGameResp cancelGameResp = OTOMsgProto.CancelGameResp.parseFrom(datas);
                        EventBus.getDefault().post(cancelGameResp);

                    } catch (Exception e) {

                    }
                    break;

                //接受1v1视频消息通知
                case ProtoDef.VideoDialMsg_ID:
                    try {
                        OTOMsgProto.VideoDialMsg videoDialMsg = OTOMsgProto.VideoDialMsg.parseFrom(datas);
                        DebugLog.d("SocketService", " 30003=======status:" + videoDialMsg.getStatus() + "======" + videoDialMsg.toString());
                        EventBus.getDefault().post(videoDialMsg);
                        // After the post, videoCancel records a call entry only for statuses 202,
                        // 203 and 205, and posts UpdateMaxReadMessageEvent for every status.
                        videoCancel(videoDialMsg);
                    } catch (Exception e) {
                    }
                    break;
                //视频请求响应
                case ProtoDef.VideoDialHandleMsg_ID:
                    try {
                        OTOMsgProto.VideoDialHandleMsg videoDialHandleMsg = OTOMsgProto.VideoDialHandleMsg.parseFrom(datas);
                        EventBus.getDefault().post(videoDialHandleMsg);
                        DebugLog.e(TAG, "视频请求超时");
                        DebugLog.d("SocketService", "30004====================" + videoDialHandleMsg.toString());
                        // videoCancel2 records every handle message whatever its status, taking
                        // direction from the message's own source and destination users.
                        videoCancel2(videoDialHandleMsg);

                    } catch (Exception e) {
                    }
                    break;
                //结束视频通话通知
                case ProtoDef.VideoHangupMsg_ID:
                    try {
                        OTOMsgProto.VideoHangupMsg videoHangupMsg = OTOMsgProto.VideoHangupMsg.parseFrom(datas);
                        EventBus.getDefault().post(videoHangupMsg);
                        OTOMsgProto.VideoHangupMsg request = OTOMsgProto.VideoHangupMsg.parseFrom(datas);
                        DebugLog.d("SocketService", "30005===============status" + request.getStatus() + "=====" + request.toString());
                        // The hang-up notice is both posted and stored through saveMessage as a
                        // MessageBean built from it.
                        saveMessage(new MessageBean(request), false);

                    } catch (Exception e) {

                    }
                    break;
                //发送礼物通知
                case ProtoDef.SendGiftMsg_ID: {
                    try {
                        OTOMsgProto.SendGiftMsg gifMesuage = OTOMsgProto.SendGiftMsg.parseFrom(datas);
                        Gift gift = GiftManager.getGiftManager(AppStatus.getIns()).getGiftById(gifMesuage.getGiftId());

                        // The acknowledgement uses the destination user's id and the message id,
                        // and is sent before posting and saving, so it goes out even if a later
                        // step throws.
                        ChatApplication.getInstance().sendOffLineMessage(false, 0L, 0L, gifMesuage.getDestUser().getId(), Arrays.asList(gifMesuage.getMessageId()));
                        EventBus.getDefault().post(gifMesuage);
                        saveMessage(new MessageBean(gifMesuage), true);
                        // Balances are copied only when income is positive; zero or negative
                        // income leaves both cached values untouched.
                        if (gifMesuage.getIncome() > 0) { //赠送礼物
                            AppStatus.ownUserInfo.userCash = gifMesuage.getCoin();
                            AppStatus.ownUserInfo.sysCoin = gifMesuage.getSysCoin();
                        }
                        // Same big-gift path as the SendGiftResp case, except that the dialog is
                        // shown under the tag getGiftMessage.
                        if (gift.getType() == 2 || gift.getType() == 3) {
                            type = 0;
                            EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(gifMesuage.getSrcUser().getNickName(), gifMesuage.getDestUser().getNickName(), GiftManager.getGiftManager(AppStatus.getIns()).getGiftById(gifMesuage.getGiftId()).getName(), gifMesuage.getQuantity(), type));
                            if (mBigGiftDialog == null || !mBigGiftDialog.isShow()) {
                                mBigGiftDialog = new BifGiftDialogFragment();
                            }

                            GlideDownloadUtils.getInstance().downloadFromIcon(new CocosGiftInfoBean(gift.getId(), gifMesuage.getSrcUser().getSmallImage(), gifMesuage.getDestUser().getSmallImage()), new GlideDownloadUtils.DownloadListener() {
                                @Override
                                public void ImageFileListener(CocosGiftInfoBean fileUrl) {
                                    if (!mBigGiftDialog.isShow()) {
                                        mBigGiftDialog.addGiftList(fileUrl);
                                        mBigGiftDialog.showDialogFragment("getGiftMessage");
                                    } else {
                                        mBigGiftDialog.addOrder(fileUrl);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
                break;
                //结束游戏通知
                case ProtoDef.GAMEFINISHMSG_ID:
                    try {
                        OTOMsgProto.GameOverMsg gameOverMsg = OTOMsgProto.GameOverMsg.parseFrom(datas);
                        // Only userCash is refreshed from the accumulated coin, and it is set
                        // before the post; sysCoin stays as it was.
                        AppStatus.ownUserInfo.userCash = gameOverMsg.getAccCoin();
                        EventBus.getDefault().post(gameOverMsg);
                    } catch (Exception e) {

                    }
                    break;

                //游戏对战邀请通知
                case ProtoDef.ANSWERGAMEINVITATIONMSG_ID:
                    try {
                        OTOMsgProto.AnswerGameInvitationMsg answerGameInvitationMsg = OTOMsgProto.AnswerGameInvitationMsg.parseFrom(datas);
                        EventBus.getDefault().post(answerGameInvitationMsg);
                        // Here the post comes before both balances are overwritten, so a
                        // subscriber delivered on the posting thread still reads the old values
                        // from AppStatus.
                        AppStatus.ownUserInfo.sysCoin = answerGameInvitationMsg.getAccSysCoin();
                        AppStatus.ownUserInfo.userCash = answerGameInvitationMsg.getAccCoin();
                    } catch (Exception e) {

                    }
                    break;

                //用户余额变动通知
                case ProtoDef.BalanceUpdateMsg:
                    try {
                        OTOMsgProto.BalanceUpdateMsg balanceUpdateMsg = OTOMsgProto.BalanceUpdateMsg.parseFrom(datas);
                        // At most one balance field changes, chosen by flags: Coin sets userCash,
                        // SysCoin sets sysCoin, and Revenue, SysRevenue or any other flag changes
                        // nothing.
                        if (balanceUpdateMsg.getFlags() == OTOMsgProto.BalanceUpdateMsg.Flag.Coin) {
                            AppStatus.ownUserInfo.userCash = balanceUpdateMsg.getCoin();//用户余额
                        } else if (balanceUpdateMsg.getFlags() == OTOMsgProto.BalanceUpdateMsg.Flag.SysCoin) {
                            AppStatus.ownUserInfo.sysCoin = balanceUpdateMsg.getSysCoin();//平台赠送的余额
                        } else if (balanceUpdateMsg.getFlags() == OTOMsgProto.BalanceUpdateMsg.Flag.Revenue) {
                        } else if (balanceUpdateMsg.getFlags() == OTOMsgProto.BalanceUpdateMsg.Flag.SysRevenue) {
                        }
                    } catch (Exception e) {

                    }
                    break;
                //余额不足通知
                case ProtoDef.CoinLackMsg_ID:
                    try {
                        OTOMsgProto.CoinLackMsg coinLackMsg = OTOMsgProto.CoinLackMsg.parseFrom(datas);
                        EventBus.getDefault().post(coinLackMsg);
                        DebugLog.e(TAG, "余额不足");
                    } catch (Exception e) {
                    }
                    break;
                //用户视频通话每分钟扣款通知
                case ProtoDef.VideoTickConsumeMsg:
                    try {
                        OTOMsgProto.VideoTickConsumeMsg videoTickConsumeMsg = OTOMsgProto.VideoTickConsumeMsg.parseFrom(datas);
                        // Each per-minute tick overwrites both cached balances with the server's
                        // values, so a missed tick is corrected by the next one.
                        AppStatus.ownUserInfo.userCash = videoTickConsumeMsg.getCoin();
                        AppStatus.ownUserInfo.sysCoin = videoTickConsumeMsg.getSysCoin();
                    } catch (Exception e) {

                    }
                    break;
                //主播端每分钟收益通知
                case ProtoDef.VideoTickRevenueMsg:
                    try {
                        OTOMsgProto.VideoTickRevenueMsg videoTickRevenueMsg = OTOMsgProto.VideoTickRevenueMsg.parseFrom(datas);
                        // Only userCash is updated by the per-minute revenue tick.
                        AppStatus.ownUserInfo.userCash = videoTickRevenueMsg.getCoin();

                    } catch (Exception e) {

                    }
                    break;
                //机器人视频通话请求
                case ProtoDef.ROBOT_VIDEO_INVITE:
                    try {
                        // The break inside the try leaves the switch before parsing, so with robot
                        // filtering on the invite is never posted.
                        if (AppStatus.isFilterRobot) {
                            break;
                        }
                        OTOMsgProto.RobotVideoInviteMsg robotVideoInviteMsg = OTOMsgProto.RobotVideoInviteMsg.parseFrom(datas);
                        EventBus.getDefault().post(robotVideoInviteMsg);
                        DebugLog.d("SocketService", "31005====================" + robotVideoInviteMsg.toString());
                    } catch (Exception e) {

                    }
                    break;
                //机器人视频通话接通/拒绝
                case ProtoDef.ROBOT_VIDEO_INVITE_ANCHOR:
                    try {
                        // Same filter as the invite case; the cancel case below has no filter, so
                        // robot cancels are posted either way.
                        if (AppStatus.isFilterRobot) {
                            break;
                        }
                        OTOMsgProto.RobotVideoDialMsg robotVideoDialMsg = OTOMsgProto.RobotVideoDialMsg.parseFrom(datas);
                        EventBus.getDefault().post(robotVideoDialMsg);
                        DebugLog.d("SocketService", "31006====================" + robotVideoDialMsg.toString());
                    } catch (Exception e) {

                    }
                    break;
                //机器人视频通话取消
                case ProtoDef.ROBOT_VIDEO_INVITE_CANCEL:
                    try {
                        OTOMsgProto.RobotVideoCancellMsg robotVideoCancellMsg = OTOMsgProto.RobotVideoCancellMsg.parseFrom(datas);
                        DebugLog.d("SocketService", "31007====================" + robotVideoCancellMsg.toString());
                        EventBus.getDefault().post(robotVideoCancellMsg);
                    } catch (Exception e) {

                    }
                    break;
                //用户余额不足游戏提前结束通知
                case ProtoDef.GAMECOINLACKMSG_ID:
                    try {
                        OTOMsgProto.GameCoinLackMsg gameCoinLackMsg = OTOMsgProto.GameCoinLackMsg.parseFrom(datas);
                        EventBus.getDefault().post(gameCoinLackMsg);
                    } catch (Exception e) {

                    }
                    break;
                //用户重连消息
                case ProtoDef.UserReconnectMsg_ID:
                    try {
                        OTOMsgProto.UserReconnectMsg userReconnectMsg = OTOMsgProto.UserReconnectMsg.parseFrom(datas);
                        EventBus.getDefault().post(userReconnectMsg);
                    } catch (Exception e) {

                    }
                    break;  //用户升级
                case ProtoDef.LEVELUPMSG_ID:
                    try {
                        OTOMsgProto.LevelUpMsg levelUpMsg = OTOMsgProto.LevelUpMsg.parseFrom(datas);
                        // The level is written into the cached user info only; no event is posted.
                        AppStatus.ownUserInfo.setBaseLevel(levelUpMsg.getLevel());
                    } catch (Exception e) {

                    }
                    break;
                //用户封禁
                case ProtoDef.UserBannedMsg_ID:
                    try {
                        OTOMsgProto.UserBannedMsg userBannedMsg = OTOMsgProto.UserBannedMsg.parseFrom(datas);
                        EventBus.getDefault().post(userBannedMsg);
                    } catch (Exception e) {

                    }
                    break;
                //用户强制挂断
                case ProtoDef.UserForceHungupMsg_ID:
                    try {
                        OTOMsgProto.UserForceHungupMsg userForceHungupMsg = OTOMsgProto.UserForceHungupMsg.parseFrom(datas);
                        EventBus.getDefault().post(userForceHungupMsg);
                    } catch (Exception e) {
                    }
                    break;
                //用户离线消息
                case ProtoDef.OfflineMsg:
                    try {
                        // Handles a batch of stored messages. Every id is collected for one
                        // acknowledgement; entries of type 100 are saved and their content parsed
                        // as OffLineGiftMessageBean JSON, and those with gift type 2 or 3 queue a
                        // CocosGiftInfoBean built from the sender's contact head image and the
                        // user's own head image. Entries whose type is at least CONTENT_TYPE_SYS
                        // are saved as well.
                        OTOMsgProto.OfflineMsg offlineMsg = OTOMsgProto.OfflineMsg.parseFrom(datas);
                        Log.i(TAG, "onReceiveMessage: " + offlineMsg.toString());
                        List<Long> ids = new ArrayList<>();
                        List<OTOMsgProto.Message> offlineMessages = offlineMsg.getMessagesList();
                        ArrayList<CocosGiftInfoBean> cocosGiftInfoList = new ArrayList<>();
                        for (int i = 0; i < offlineMessages.size(); i++) {
                        	    OTOMsgProto.Message offlineMessage = offlineMessages.get(i);
                            ids.add(offlineMessage.getId());
                            // Gson parsing runs after the save, so content that fails to parse
                            // throws into this case's catch with this message already stored and
                            // the rest of the batch, including the acknowledgement, skipped.
                            if (offlineMessage.getType() == 100) {
                                saveMessage((new MessageBean(offlineMessage)), true);
                                OffLineGiftMessageBean offlineGift = new Gson().fromJson(offlineMessage.getContent(), OffLineGiftMessageBean.class);
                                if (offlineGift.getGiftType() == 2 || offlineGift.getGiftType() == 3) {
                                	   ContactBean contactBean = ChatDBUtil.getorNewContactById(offlineMessage.getSrcId() + "");
                                	   
                                	   cocosGiftInfoList.add(new CocosGiftInfoBean(offlineGift.getGiftId(),offlineMessage.getSrcId() ,offlineMessage.getDestId(), contactBean.getHeadImg(), AppStatus.ownUserInfo.getHeadImage()));
                                }
                            }
                            if (offlineMessage.getType() >= MessageBean.CONTENT_TYPE_SYS) {
                                saveMessage((new MessageBean(offlineMessage)), true);
                            }
                            // The acknowledgement and gift downloads run only inside the last
                            // iteration, so an empty batch sends no ack. Example: ids [12, 7, 30]
                            // give sendOffLineMessage(true, 7, 30, userId, ids); a single id [12]
                            // gives (false, 12, 12, userId, [12]).
                            if (i == offlineMessages.size() - 1) {
                                ChatApplication.getInstance().sendOffLineMessage(ids.size() > 1, Collections.min(ids), Collections.max(ids), offlineMsg.getUserId(), ids);

                                for (CocosGiftInfoBean giftInfoBean : cocosGiftInfoList) {
                                    GlideDownloadUtils.getInstance().downloadFromIcon(giftInfoBean, new GlideDownloadUtils.DownloadListener() {
                                        @Override
                                        public void ImageFileListener(CocosGiftInfoBean fileUrl) {
                                            // Unlike the live gift cases, a dialog is created here
                                            // only when none exists, inside the callback, so a
                                            // hidden existing dialog is reused and shown again
                                            // under the tag offLine.
                                            if (mBigGiftDialog == null) {
                                                mBigGiftDialog = new BifGiftDialogFragment();
                                            }
                                            if (!mBigGiftDialog.isShow()) {
                                                mBigGiftDialog.addGiftList(fileUrl);
                                                mBigGiftDialog.showDialogFragment("offLine");
                                            } else {
                                                mBigGiftDialog.addOrder(fileUrl);
                                            }
                                        }
                                    });

                                }

                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                //系统广播消息
                case ProtoDef.BroadCastMsg_ID:
                    try {
                        OTOMsgProto.BroadCastMsg broadCastMsg = OTOMsgProto.BroadCastMsg.parseFrom(datas);
                        // The broadcast text goes in the first slot of BigGifInfoBean with empty
                        // names and quantity 0; the last argument, 5, is the kind number this case
                        // passes.
                        EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(broadCastMsg.getContent(), "", "", 0, 5));
                    } catch (Exception e) {
                    }
                    break;
                //普通礼物广播消息
                case ProtoDef.SEND_GIFT_BROADCAST_ID:
                case ProtoDef.SEND_GIFT_BROADCAST_ID2:
                    try {
                        OTOMsgProto.SendGiftBroadCastMsg sendGiftBroadCastMsg = OTOMsgProto.SendGiftBroadCastMsg.parseFrom(datas);
                        // Both gift broadcast ids share this case; the kind is 0 for
                        // SEND_GIFT_BROADCAST_ID and 1 for SEND_GIFT_BROADCAST_ID2, so the banner
                        // can tell them apart.
                        EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(sendGiftBroadCastMsg.getSrcUser().getNickName(), sendGiftBroadCastMsg.getDestUser().getNickName(), GiftManager.getGiftManager(AppStatus.getIns()).getGiftById(sendGiftBroadCastMsg.getGiftId()).getName(), sendGiftBroadCastMsg.getQuantity(), messageType == ProtoDef.SEND_GIFT_BROADCAST_ID ? 0 : 1));
                    } catch (Exception e) {
                    }
                    break;
                //VIP用户进入广播消息
                case ProtoDef.VIP_BROADCAST_ID:
                    try {
                        OTOMsgProto.UserVipBroadcastMsg userVipBroadcastMsg = OTOMsgProto.UserVipBroadcastMsg.parseFrom(datas);
                        // The VIP type's enum number is passed as a string in the gift-name slot,
                        // with kind 2.
                        EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(userVipBroadcastMsg.getUser().getNickName(), "", userVipBroadcastMsg.getType().getNumber() + "", 0, 2));
                    } catch (Exception e) {
                    }
                    break;
                //用户充值广播消息
                case ProtoDef.COIN_BROADCAST_ID:
                    try {
                        OTOMsgProto.UserRechargeBroadcastMsg userRechargeBroadcastMsg = OTOMsgProto.UserRechargeBroadcastMsg.parseFrom(datas);
                        // The recharge amount travels as a string in the gift-name slot with kind
                        // 3; the login broadcast below sends only the nickname with kind 4.
                        EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(userRechargeBroadcastMsg.getUser().getNickName(),
                                "", userRechargeBroadcastMsg.getCoin() + "", 0, 3));
                    } catch (Exception e) {
                    }
                    break;
                //用户登录广播消息
                case ProtoDef.LOGIN_BROADCAST_ID:
                    try {
                        OTOMsgProto.UserLoginBroadcastMsg userLoginBroadcastMsg = OTOMsgProto.UserLoginBroadcastMsg.parseFrom(datas);
                        EventBus.getDefault().post(new BigGifPopView.BigGifInfoBean(userLoginBroadcastMsg.getUser().getNickName(), "", "", 0, 4));
                    } catch (Exception e) {

                    }
                    break;

                case ProtoDef.UserFollowMsg_ID:
                    try {
                        OTOMsgProto.UserFollowMsg userFollowMsg = OTOMsgProto.UserFollowMsg.parseFrom(datas);
                        EventBus.getDefault().post(userFollowMsg);
                    } catch (Exception e) {

                    }
                    break;
                //上传用户地图位置信息响应
                case ProtoDef.PutUserLocationResp_ID: {
                    try {
                        OTOMsgProto.PutUserLocationResp putUserLocationResp = OTOMsgProto.PutUserLocationResp.parseFrom(datas);
                        // The location flag is set before the post, so subscribers already see the
                        // new ChatApplication.ISLOCATION.
                        setLocationStaus(putUserLocationResp);
                        EventBus.getDefault().post(putUserLocationResp);
                    } catch (Exception e) {

                    }
                }
                break;
                //上传消息发送回执 服务器返回标志
                case ProtoDef.SendMessageResp_ID: {
                    try {
                        DebugLog.e(TAG, "消息发送成功  返回");
                    	   OTOMsgProto.SendMessageResp sendMessageResp = OTOMsgProto.SendMessageResp.parseFrom(datas);

                        Log.d(TAG, "work: messageid" + sendMessageResp.getSendtime());
                        // The receipt is handed on to ChatApplication.receiveSendMessageData;
                        // nothing is stored or posted here.
                        ChatApplication.getInstance().receiveSendMessageData(sendMessageResp);
                    } catch (Exception e) {

                    }
                }
                break;
                //发送的消息，转发到自己服务器
                case ProtoDef.STOREMESSAGERESP_ID: {
                    try {
                        // Only logged; this receipt changes no state.
                        OTOMsgProto.StoreMessageResp storeMessageResp = OTOMsgProto.StoreMessageResp.parseFrom(datas);
                        DebugLog.e(TAG, "发送的消息，转发到自己服务器" + storeMessageResp.toString());
                    } catch (Exception e) {

                    }
                }
                break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新当前用户的coin
     */
    private void getcoinResidue() {
        // Runs asynchronously: the request is queued and userCash is set only when the response
        // code equals Code.OK, so any other code leaves the cached balance unchanged.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getcoinResidue()), new JsonCallback<CoinResidueEntity>() {
            @Override
            public void onSuccess(CoinResidueEntity entity) {
                if (entity.getCode() == Code.OK) {
                    long coin = entity.getData().getCoin();
                    AppStatus.ownUserInfo.setUserCash(coin);
                }
            }
        });
    }

    private void setLocationStaus(OTOMsgProto.PutUserLocationResp putUserLocationResp) {
        // ISLOCATION becomes false only for an error with a non-zero code; a missing error or code
        // 0 counts as success.
        OTOMsgProto.PlainMsg err = putUserLocationResp.getErr();
        if (err != null && err.getCode() != 0) {
            ChatApplication.ISLOCATION = false;
            DebugLog.e(TAG, "位置信息上传socket失败");
        } else {
            ChatApplication.ISLOCATION = true;
            DebugLog.e(TAG, "位置信息上传socket成功");
        }
    }

    //接受的消息和提醒发送的消息保持到数据库
    private void saveMessage(MessageBean messageBean, boolean isMessage) {
        // Every stored message is marked as sent, and a time of 0 is replaced by the current
        // clock, so no record is saved with time 0 while server times are kept.
        messageBean.setSendStatus(MessageBean.STATUS_SEND_SUCCESS);
        if (messageBean.getTime() == 0) {
            messageBean.setTime(System.currentTimeMillis());
        }
        // The message row is saved before any contact handling, so it exists even if the contact
        // lookup or HTTP completion later fails.
        ChatApplication.getDaoSession().getMessageBeanDao().save(messageBean);

        ContactBean contactBean;
        String id = "0";
        // The contact is the other party: when the sender id equals the own user id the receiver
        // is used. Example: own id 42 with formId "42" and toId "7" gives contact "7"; formId "7"
        // also gives "7".
        if (messageBean.getFormId().equals(AppStatus.ownUserInfo.getUserId() + "")) {
            id = messageBean.getToId() + "";
        } else {
            id = messageBean.getFormId() + "";
        }

        int messageType = messageBean.getContentType();

        // Content types 930 to 941 inclusive increment the unread dynamic-message count on contact
        // "1"; 900 to 923 increment the unread count on contact "0" and also raise
        // ShowSystemMessageEvent. Both ranges post MessageEvent.TYPE_ADD_MESSAGE; other types post
        // neither.
        if (messageType >= 930 && messageType <= 941) {
            ContactBean dynamicContactBean = ChatDBUtil.getorNewContactById("1");
            dynamicContactBean.setUnReadDynamicMessageCount(dynamicContactBean.getUnReadDynamicMessageCount() + 1);
            ChatApplication.getDaoSession().getContactBeanDao().update(dynamicContactBean);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_ADD_MESSAGE, messageBean));
        }

        if (messageType >= 900 && messageType <= 923) {
            ContactBean rankListcontactBean = ChatDBUtil.getorNewContactById("0");
            rankListcontactBean.setUnReadMessageCount(rankListcontactBean.getUnReadMessageCount() + 1);
            ChatApplication.getDaoSession().getContactBeanDao().update(rankListcontactBean);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_ADD_MESSAGE, messageBean));
            EventBus.getDefault().post(new ShowSystemMessageEvent(messageBean.getContent()));
        }

        contactBean = ChatDBUtil.getorNewContactById(id);

        // A contact without a head image is completed over HTTP before being saved with this
        // message; otherwise it is saved at once.
        if (contactBean == null || TextUtils.isEmpty(contactBean.getHeadImg())) {
            getApiUserbasic(contactBean, messageBean);
        } else {
            saveContactInfo(contactBean, messageBean);
        }
    }

    private void getApiUserbasic(final ContactBean contactBean, final MessageBean messageBean) {
        // Contacts "0" and "1" return here, so they are never passed to saveContactInfo from this
        // path.
        if (contactBean.getUserId().equals("0") || contactBean.getUserId().equals("1")) {
            return;
        }
        // Integer.valueOf throws NumberFormatException for an id that is not a decimal int, and
        // that exception propagates out to the caller's catch.
        int userId = Integer.valueOf(contactBean.getUserId());
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getApiUserbasic(userId)), new JsonCallback<UserbasicEntity>() {
            @Override
            public void onSuccess(UserbasicEntity userbasicEntity) {
                // Runs when the HTTP callback fires, after saveMessage has returned: nickname,
                // small image, anchor and voice flags are filled in, then the contact is saved
                // with the message.
                if (userbasicEntity.getCode() == Code.OK && userbasicEntity.getData() != null) {
                    // 补全本地 userbasic 信息.
                    contactBean.setNickName(userbasicEntity.getData().getNickName());
                    contactBean.setHeadImg(userbasicEntity.getData().getSmallImage());
                    contactBean.setIsAnchor(userbasicEntity.getData().isAnchor());
                    contactBean.setIsOpenVoice(userbasicEntity.getData().isVoiceChatOpen());

                    saveContactInfo(contactBean, messageBean);
                } else {
                    Log.e("DBUtil", "获取用户基本信息失败：code:");
                    // On a non-OK reply, a contact still missing its head image or nickname is
                    // deleted from the contact table; the stored message row is kept.
                    if (TextUtils.isEmpty(contactBean.getHeadImg()) || TextUtils.isEmpty(contactBean.getNickName())) {
                        Log.e("DBUtil", "当前联系人" + contactBean.getUserId() + "请求信息失败，删除联系人信息");
                        ChatApplication.getDaoSession().getContactBeanDao().delete(contactBean);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("DBUtil", "获取用户基本信息失败：" + errorMsg);
                // A failed request applies the same cleanup as a non-OK reply before handing the
                // error to the JsonCallback default.
                if (TextUtils.isEmpty(contactBean.getHeadImg()) || TextUtils.isEmpty(contactBean.getNickName())) {
                    Log.e("DBUtil", "当前联系人" + contactBean.getUserId() + "请求信息失败，删除联系人信息");
                    ChatApplication.getDaoSession().getContactBeanDao().delete(contactBean);
                }
                super.onFailure(errorMsg);
            }
        });
    }

    private void saveContactInfo(ContactBean contactBean, MessageBean messageBean) {
        // This class always passes true as the third argument; a tag-2 message additionally posts
        // ShowRobotMessageEvent for the contact.
        ChatDBUtil.saveContactInfo(contactBean, messageBean,true);
        if (messageBean.getTag() == 2) {
            EventBus.getDefault().post(new ShowRobotMessageEvent(contactBean));
        }
    }

    /**
     * Builds a 202 record from the hang-up response, with the own user always as sender and the
     * destination user as receiver.
     */
    private void videoCancel3(OTOMsgProto.VideoHangupResp videoCancelRequest) {
        String toId = "" + videoCancelRequest.getDestUser().getId();
        String formId = "" + AppStatus.ownUserInfo.getUserId();
        MessageBean messageBean = setupVideoMessage(videoCancelRequest.getIsVoice(), true, toId, formId, 202, videoCancelRequest.getMessageId() + "", videoCancelRequest.getCreateTime());
        saveMessage(messageBean, false);
    }

    private void videoCancel(OTOMsgProto.VideoDialMsg videoCancelResponse) {
        // Only statuses 202, 203 and 205 produce a record; any other status goes straight to the
        // read-marker post below.
        if (videoCancelResponse.getStatus() == 202 || videoCancelResponse.getStatus() == 205 || videoCancelResponse.getStatus() == 203) {


            boolean isVuserId = false;
            if (videoCancelResponse.getSrcUser().getId() == AppStatus.ownUserInfo.getUserId()) {
                isVuserId = true;
            } else {
                isVuserId = false;
            }
            // Direction comes from AppStatus.isRequestVideo rather than the message: when this
            // side placed the call the own user is sender and the destination user receiver;
            // otherwise the source user is sender and the own user receiver.
            if (AppStatus.isRequestVideo) {
                toId = videoCancelResponse.getDestUser().getId() + "";
                formId = AppStatus.ownUserInfo.getUserId() + "";
            } else {
                toId = AppStatus.ownUserInfo.getUserId() + "";
                formId = videoCancelResponse.getSrcUser().getId() + "";
            }
            MessageBean messageBean = setupVideoMessage(videoCancelResponse.getIsVoice(), isVuserId, toId, formId, videoCancelResponse.getStatus(), videoCancelResponse.getMessageId() + "", videoCancelResponse.getCreateTime());
            saveMessage(messageBean, false);
        }
        // Posted for every status, carrying the message id and both user ids.
        EventBus.getDefault().post(new UpdateMaxReadMessageEvent(videoCancelResponse.getMessageId(), videoCancelResponse.getSrcUser().getId(), videoCancelResponse.getDestUser().getId()));
    }

    private void videoReject(OTOMsgProto.VideoDialHandleResp videoDialHandleMsg) {
        // An empty channel name yields a 205 record with the source user as sender and the own
        // user as receiver; a response that has a channel name only posts the read-marker event.
        if (TextUtils.isEmpty(videoDialHandleMsg.getChannelName())) {  /****接受方****/
            boolean isVuserId;
            if (videoDialHandleMsg.getSrcUser().getId() == AppStatus.ownUserInfo.getUserId()) {
                isVuserId = true;
            } else {
                isVuserId = false;
            }
            String destId = "" + AppStatus.ownUserInfo.getUserId();
            String fromId = "" + videoDialHandleMsg.getSrcUser().getId();
            MessageBean messageBean = setupVideoMessage(videoDialHandleMsg.getIsVoice(), isVuserId, destId, fromId, 205, videoDialHandleMsg.getMessageId() + "", videoDialHandleMsg.getCreateTime());
            saveMessage(messageBean, false);
        }
        EventBus.getDefault().post(new UpdateMaxReadMessageEvent(videoDialHandleMsg.getMessageId(), videoDialHandleMsg.getSrcUser().getId(), videoDialHandleMsg.getDestUser().getId()));

    }

    /**
     * Unlike videoCancel, direction comes straight from the message's source and destination, the
     * server status is kept as the content type, and saveMessage receives true.
     */
    private void videoCancel2(OTOMsgProto.VideoDialHandleMsg videoCancelRequest) {
        boolean isVuserId = false;
        if (videoCancelRequest.getSrcUser().getId() == AppStatus.ownUserInfo.getUserId()) {
            isVuserId = true;
        } else {
            isVuserId = false;
        }
        String toId = "" + videoCancelRequest.getDestUser().getId();
        String formId = "" + videoCancelRequest.getSrcUser().getId();
        MessageBean messageBean = setupVideoMessage(videoCancelRequest.getIsVoice(), isVuserId, toId, formId, videoCancelRequest.getStatus(), videoCancelRequest.getMessageId() + "", videoCancelRequest.getCreateTime());
        saveMessage(messageBean, true);
        EventBus.getDefault().post(new UpdateMaxReadMessageEvent(videoCancelRequest.getMessageId(), videoCancelRequest.getSrcUser().getId(), videoCancelRequest.getDestUser().getId()));
    }

    //接受到服务器的数据转化为自己的数据库
    private MessageBean setupVideoMessage(boolean isVoice, boolean isVuserId, String toId, String formId, int type, String messageId, long time) {
        // The voice flag becomes the tag, 1 for voice and 0 for video; content is empty, the
        // status code becomes the content type, and the server's create time is kept, so
        // saveMessage replaces it only when it is 0.
        MessageBean messageBean = new MessageBean();
        messageBean.setTag(isVoice ? 1L : 0L);
        messageBean.setContent("");
        messageBean.setToId(toId);
        messageBean.setFormId(formId);
        messageBean.setContentType(type);
        messageBean.setMessageId(messageId);
        messageBean.setTime(time);
        return messageBean;
    }

    //通知
    private void sendNority() {
        isForeground(AppStatus.mContext, "ChatActivity");
    }

    /**
     * Inspects only the top activity of the first task returned by getRunningTasks(1) and matches
     * by substring of its short class name, so "ChatActivity" also matches any name containing it;
     * a null context or empty class name returns false.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(1)) {
            if (info.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    private void robotVideo(OTOMsgProto.RobotVideoInviteHandleResp robotVideoInviteHandleMsg) {
    }
}

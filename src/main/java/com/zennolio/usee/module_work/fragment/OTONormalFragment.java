/*
 * Drives the on-screen controls of a one-to-one voice or video call, built from an OTOBean passed
 * in the fragment arguments. Taps on mute, speaker, beautify, swap, gift and hang-up become events
 * on the default EventBus or requests through ChatApplication. Server replies come back as
 * OTOMsgProto events, handled on the main thread. A mini-game runs over several steps: the game
 * list is fetched over HTTP, the pick is kept in dataBean, a begin request is sent, the invite
 * reply stores gameName and gameTime, and the peer's answer starts a countdown animation and then
 * the game timer. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.event.OTOVideoEvent;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.FinishOTOEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorGameListEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.animation.CountAnimatorView;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.countdownview.CountDownUtil;
import com.zennolio.usee.module_work.chat.countdownview.CountDownView;
import com.zennolio.usee.module_work.dialog.CancleGameCheckDialog;
import com.zennolio.usee.module_work.dialog.CancleGameDialog;
import com.zennolio.usee.module_work.dialog.GameListDialog;
import com.zennolio.usee.module_work.dialog.GameRechargeDialog;
import com.zennolio.usee.module_work.dialog.ReadyGameDialog;
import com.zennolio.usee.module_work.entity.OTOBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description : 通话页面
 */

@SuppressLint("ValidFragment")
public class OTONormalFragment extends BaseFragment implements View.OnClickListener{

    // Fragment参数
    private static final String KEY_OTOBEAN     = "KEY_OTOBEAN";
    /**
     * Mute toggle, shown only for video calls; its background follows LocalAudioMute.
     */
    @BindView(R2.id.iv_quiet_or_not) ImageView ivQuietOrNot;
    /**
     * Speaker toggle for video calls; its background follows ishandfree.
     */
    @BindView(R2.id.iv_hand_free_or_not) ImageView ivHandFreeOrNot;
    // View
    @BindView(R2.id.btn_megaphone)           LinearLayout btnMegaphone;
    /**
     * Gift button, shown only for voice calls.
     */
    @BindView(R2.id.btn_send_gift)           LinearLayout btnSendGift;
    /**
     * Icon inside the voice-call speaker button, driven by the same ishandfree flag as
     * ivHandFreeOrNot.
     */
    @BindView(R2.id.iv_megaphone)            ImageView     iv_megaphone;

    @BindView(R2.id.btn_beautify)            LinearLayout btnBeautify;
    @BindView(R2.id.btn_reversal)            LinearLayout btnReversal;
    /**
     * Hang-up button; initView hides it for a robot invite to an anchor, and startVideoCall shows
     * it again.
     */
    @BindView(R2.id.btn_refuse)              LinearLayout btnRefuse;
    /**
     * Waiting text shown instead of the call timer while a robot invite is pending; startTimer
     * hides it.
     */
    @BindView(R2.id.tv_wait_connect)              TextView tvWaitConnect;
    @BindView(R2.id.ll_bottom) LinearLayout llBottom;
    @BindView(R2.id.normal_tv_name)         TextView     normalTvName;
    @BindView(R2.id.tv_add_follow)          TextView     tvAddFollow;
    /**
     * Per-minute price, prefixed with a minus for the payer and a plus for the other side.
     */
    @BindView(R2.id.coin_info)          TextView     coinInfo;
    /**
     * Plays the pre-game countdown animation, then hands over to beginGame.
     */
    @BindView(R2.id.countView)          CountAnimatorView     countView;
    @BindView(R2.id.rl_quiet_or_not) RelativeLayout rlQuietOrNot;
    @BindView(R2.id.rl_hand_free_or_not) RelativeLayout rlHandFreeOrNot;
    @BindView(R2.id.ic_beautify) ImageView icBeautify;
    /**
     * Game entry; shown only when the GAMEOPEN config is 1 and the own user is not an anchor, and
     * disabled from countdown until the game ends or is cancelled.
     */
    @BindView(R2.id.ic_game) ImageView icGame;
    @BindView(R2.id.ic_reversal) ImageView icReversal;
    /**
     * Counts elapsed call time from the base set in startTimer.
     */
    @BindView(R2.id.tv_timer) Chronometer tvTime;
    /**
     * Counts the game down from gameTime, converted from seconds to milliseconds.
     */
    @BindView(R2.id.tv_game_count_down_time) CountDownView tvGameCountDownTime;
    @BindView(R2.id.tv_game_time) TextView tvGameTime;
    /**
     * Cancel-game link, visible from beginGame until 30 seconds of the game have passed.
     */
    @BindView(R2.id.tv_cancle_game) TextView tvCancleGame;//取消游戏


    /**
     * Call description read from the arguments; isRequest picks destUser or srcUser as the peer,
     * and startVideoCall can replace the whole bean.
     */
    OTOBean otoBean;
    // Unbinder
    Unbinder unbinder;

    private GiftPanelView giftPanelView;

    private GameListDialog gameListDialog;
    private ReadyGameDialog readyGameDialog;

    private CancleGameDialog cancleGameDialog;
    private CancleGameCheckDialog cancleGameCheckDialog;
    private GameRechargeDialog gameRechargeDialog;

    /**
     * Last game picked in the list dialog; its id is sent by requestBeginGame and by the cancel
     * confirmation.
     */
    private AnchorGameListEntity.DataBean dataBean;
    private boolean isCancle;
    /**
     * Peer id, set in initView by the same isRequest rule; used for the game list and cancel
     * requests.
     */
    private long peerUserId;//对方id
    //邀请游戏返回的游戏名和时长
    private long gameTime;
    /**
     * Filled, together with gameTime, by the InviteGameResp handler; beginGame starts the game
     * timer only when both are set.
     */
    private String gameName;

    private boolean isLocalVideoBig = false;
    /**
     * Starts false; each tap on the mute button flips it before it is posted.
     */
    private boolean LocalAudioMute = false;
    /**
     * Shared by both speaker controls, so a tap on either one flips the value the other would post
     * next.
     */
    private boolean ishandfree = true;//是否免提（喇叭）
    /**
     * Starts true, so the first beautify tap posts false.
     */
    private boolean isBeauty = true;//是否美颜
    long timestamp = 1000 * 60 * 3;


    /**
     * Stores the bean as a Serializable argument so onCreateView can read it back; a fragment
     * created without arguments would fail there, because getArguments returns null.
     */
    public static OTONormalFragment newInstance(OTOBean otoBean) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_OTOBEAN, otoBean);
        OTONormalFragment fragment = new OTONormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oto_normal, container, false);
        // Binding must come before initView and initListener, which touch the bound views.
        unbinder = ButterKnife.bind(this, view);
        otoBean = (OTOBean) getArguments().getSerializable(KEY_OTOBEAN);
        // Registration happens before the post below, so this fragment also receives that event;
        // its own OTOVideoEvent handler only acts on type 7.
        EventBus.getDefault().register(this);

        // Posts message type 3 with an empty string payload when the call screen is created.
        EventBus.getDefault().post(new OTOVideoEvent(3,""));
        initView();
        initListener();


        // The peer is destUser when this side placed the call and srcUser when it received it;
        // peerUserId, hangup, follow and game requests all follow the same rule.
        if (otoBean.isRequest) {
            AppStatus.curVideoId = otoBean.destUser.getId();
        }else {
            AppStatus.curVideoId = otoBean.srcUser.getId();
        }
        DebugLog.d("SocketService", "当前聊天用户 id：" + AppStatus.curVideoId);
        return view;
    }

    private void initView() {

       if (otoBean.isRequest) {
        peerUserId = otoBean.destUser.getId();
       }else {
        peerUserId = otoBean.srcUser.getId();
       }
        // Reads the GAMEOPEN entry from the shared config map; a missing entry leaves the game
        // icon hidden, and non-numeric data makes Integer.valueOf throw NumberFormatException.
        LiveConfig.DataBean dataBean1 = AppStatus.configMap.get(LiveConfigStatus.GAMEOPEN);
         if (dataBean1 != null) {
         int gameOpen = Integer.valueOf(dataBean1.getData()).intValue();
             if (gameOpen == 1) {
                 if (!AppStatus.ownUserInfo.isAnchor()) {
                     icGame.setVisibility(View.VISIBLE);
                 }
             }
         }
        if (otoBean.isRequest) {
            normalTvName.setText(otoBean.destUser.getNickName());
        }else {
            normalTvName.setText(otoBean.srcUser.getNickName());
        }

        setFollowing();

        // For example, price 20 shows "-20 " plus the coins-per-minute string for the payer, and
        // "+20 ..." for the receiver.
        if (otoBean.isPayer) {
            coinInfo.setText("-"+otoBean.price+" "+mActivity.getString(R.string.coins_min));
        }else {
            coinInfo.setText("+"+otoBean.price+" "+mActivity.getString(R.string.coins_min));
        }


        // Voice calls swap the video controls for the speaker and gift buttons; video calls do the
        // reverse.
        if (otoBean.isVoice) {
            //语音通话
            ivQuietOrNot.setVisibility(View.GONE);
            ivHandFreeOrNot.setVisibility(View.GONE);
            icBeautify.setVisibility(View.GONE);
            icReversal.setVisibility(View.GONE);
            btnMegaphone.setVisibility(View.VISIBLE);
            btnSendGift.setVisibility(View.VISIBLE);
        }else{
            //视频通话
            ivQuietOrNot.setVisibility(View.VISIBLE);
            ivHandFreeOrNot.setVisibility(View.VISIBLE);
            icBeautify.setVisibility(View.VISIBLE);
            icReversal.setVisibility(View.VISIBLE);
            btnMegaphone.setVisibility(View.GONE);
            btnSendGift.setVisibility(View.GONE);
        }

        if (otoBean.isforAnchor) {//发给主播的机器人邀请
            btnRefuse.setVisibility(View.GONE);//不显示挂断按钮
            tvTime.setVisibility(View.GONE);
            tvWaitConnect.setVisibility(View.VISIBLE);
            DebugLog.e("发给主播的机器人邀请，不展示挂断按钮，并且主动发送同意请求，对方ID:" + otoBean.srcUser.getId());
        }else {
            // Every call other than a robot invite to an anchor starts the elapsed-time clock at
            // once.
            startTimer();
        }

    }

    /**
     * 显示关注状态
     */
    private void setFollowing() {
        // Used both on first display and after each follow or unfollow response flips isFollowing.
        if (otoBean.isFollowing) {
            tvAddFollow.setBackgroundResource(R.drawable.shape_following);
            tvAddFollow.setText(mActivity.getString(R.string.following));
        }else {
            tvAddFollow.setBackgroundResource(R.drawable.shape_add_follow);
            tvAddFollow.setText(mActivity.getString(R.string.addfollow));
        }
    }

    /**
     * Every listener here routes to onClick, which dispatches on the view id.
     */
    private void initListener() {
        ivHandFreeOrNot.setOnClickListener(this);
        ivQuietOrNot.setOnClickListener(this);
        icBeautify.setOnClickListener(this);
        icReversal.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        tvAddFollow.setOnClickListener(this);
        tvCancleGame.setOnClickListener(this);
        btnMegaphone.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        icGame.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_quiet_or_not) {//静音
            LocalAudioMute = !LocalAudioMute;
            if (LocalAudioMute) ivQuietOrNot.setBackgroundResource(R.drawable.iv_quiet);
            else ivQuietOrNot.setBackgroundResource(R.drawable.iv_not_quiet);
            // Posts message type 2 with the new mute state after the icon has been updated.
            EventBus.getDefault().post(new OTOVideoEvent(2,LocalAudioMute));

        } else if (id == R.id.iv_hand_free_or_not) {//免提
            ishandfree = !ishandfree;
            if (ishandfree) ivHandFreeOrNot.setBackgroundResource(R.drawable.hand_free);
            else ivHandFreeOrNot.setBackgroundResource(R.drawable.hand_free_not);
            // Posts message type 5 with the new speaker state.
            EventBus.getDefault().post(new OTOVideoEvent(5,ishandfree));
        } else if (id == R.id.btn_megaphone) {//免提,语音切换为喇叭
            // Uses the same flag and the same type-5 event as the video speaker button, updating
            // only the voice-call icon.
            ishandfree = !ishandfree;
            if (ishandfree) iv_megaphone.setBackgroundResource(R.drawable.hand_free);
            else iv_megaphone.setBackgroundResource(R.drawable.hand_free_not);
            EventBus.getDefault().post(new OTOVideoEvent(5, ishandfree));
        } else if (id == R.id.btn_send_gift) {//礼物
            // Posts a plain String event; only String subscribers receive it.
            EventBus.getDefault().post("SEND_GIFT_EVENT");
        } else if (id == R.id.ic_beautify) {//美颜
            isBeauty = !isBeauty;
            // Posts message type 8 with the new beautify state.
            EventBus.getDefault().post(new OTOVideoEvent(8,isBeauty));
        } else if (id == R.id.btn_refuse) {//挂断
            // Both branches send the hang-up to the peer, then post FinishOTOEvent.
            if (otoBean.isRequest) {
                ChatApplication.getInstance().sendVideoHangup(otoBean.destUser.getId());
                EventBus.getDefault().post(new FinishOTOEvent());
            }else {
                ChatApplication.getInstance().sendVideoHangup(otoBean.srcUser.getId());
                EventBus.getDefault().post(new FinishOTOEvent());
            }
        } else if (id == R.id.ic_reversal) {//反转
            isLocalVideoBig = !isLocalVideoBig;
            // Posts message type 1 with the new swap state.
            EventBus.getDefault().post(new OTOVideoEvent(1,isLocalVideoBig));
        } else if (id == R.id.tv_add_follow) {
            // When the user already follows, the tap only disables further clicks and sends
            // nothing; isFollowing is flipped only by the response handlers.
            if (otoBean.isRequest) {//我发起的邀请
                if (otoBean.isFollowing) {
                    tvAddFollow.setClickable(false);
                }else {
                    tvAddFollow.setClickable(true);
                    ChatApplication.getInstance().sendFollowUserReq(otoBean.destUser.getId());
                }
            }else {//被邀
                if (otoBean.isFollowing) {
                    tvAddFollow.setClickable(false);
                }else {
                    tvAddFollow.setClickable(true);
                    ChatApplication.getInstance().sendFollowUserReq(otoBean.srcUser.getId());
                }
            }

        } else if (id == R.id.ic_game) {
            showGameDialog();
        } else if (id == R.id.tv_cancle_game) {//取消游戏
            showCancleGameDialog();
        }
    }

    /**
     * First step of a two-step cancel: confirming this dialog opens the check dialog, whose
     * confirm sends the cancel request.
     */
    private void showCancleGameDialog() {
        if (cancleGameDialog == null) {
            cancleGameDialog = new CancleGameDialog(getContext());
        }
        cancleGameDialog.show();
        cancleGameDialog.setLookClickListener(new CancleGameDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                showCancleGameCheckDialog();
            }
        });
    }

    private void showCancleGameCheckDialog() {
        if (cancleGameCheckDialog==null) {
            // The dialog is built once with the confirmation text and reused on later cancels.
            cancleGameCheckDialog = new CancleGameCheckDialog(getContext(),getContext().getResources().getString(R.string.canc_game_check));
        }
        cancleGameCheckDialog.show();
        cancleGameCheckDialog.setLookClickListener(new CancleGameCheckDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                // The toast appears before any reply; the game widgets are reset only by
                // cancleGame, which runs from the GameOverMsg handler.
                ToastUtil.showToast(getResources().getString(R.string.cancle_game_toast));
                // Uses dataBean's id, so a game must have been picked in the list dialog before
                // this point.
                ChatApplication.getInstance().cancelGameReq(peerUserId,dataBean.getId());
            }
        });
    }

    /**
     * Undoes beginGame and countDown: stops the game timer, hides the game widgets and re-enables
     * the game icon.
     */
    private void cancleGame() {
        if (tvGameCountDownTime!=null) {
            tvGameCountDownTime.cancelTime();
            tvGameCountDownTime.setVisibility(View.GONE);
        }
        tvCancleGame.setVisibility(View.GONE);
        tvGameTime.setVisibility(View.GONE);
        icGame.setEnabled(true);
    }

    /**
     * Fetches the peer's game list over HTTP; a non-OK code shows the server message, while a null
     * entity or an empty list shows nothing.
     */
    private void showGameDialog() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getAnchorGameList(peerUserId)), new JsonCallback<AnchorGameListEntity>() {
            @Override
            public void onSuccess(AnchorGameListEntity entity) {
                if (entity!=null) {
                    if (entity.getCode()==Code.OK) {
                        final List<AnchorGameListEntity.DataBean> data = entity.getData();
                        if (data!=null&&data.size()>0) {
                            // Any earlier list dialog is dismissed before a new one is built, so
                            // only one list is shown at a time.
                            if (gameListDialog != null) {
                                gameListDialog.dismiss();
                            }
                            gameListDialog = new GameListDialog(getContext(),data);
                            gameListDialog.show();
                            gameListDialog.setLookClickListener(new GameListDialog.onLookClickListener() {
                                @Override
                                public void onLookClick(int i) {
                                    // The choice is kept in the field because requestBeginGame and
                                    // the cancel confirmation read its id later; the list stays
                                    // open until the ready dialog is confirmed.
                                    dataBean = data.get(i);

                                    showReadyDialog(dataBean.getName());

                                }
                            });
                        }
                    }else {
                        ToastUtil.showToast(entity.getMsg());
                    }
                }
            }
        });

    }

    /**
     * The ready dialog is created once with the game name; later calls pass the new name through
     * setData.
     */
    private void showReadyDialog(String to_result) {
        if (readyGameDialog == null) {
            readyGameDialog = new ReadyGameDialog(getContext(),to_result);
            readyGameDialog.show();
        }else{
            readyGameDialog.setData(to_result);
            readyGameDialog.show();
        }
        readyGameDialog.setLookClickListener(new ReadyGameDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                if (gameListDialog != null) {
                    gameListDialog.dismiss();
                }
                // Confirming closes the list dialog and sends the begin request for dataBean.
                requestBeginGame();

            }
        });
    }

    /**
     * Sends the begin request to the peer chosen by isRequest, with the id of the picked game.
     */
    private void requestBeginGame() {

        if (otoBean.isRequest) {
            ChatApplication.getInstance().requestBeginGame(otoBean.destUser.getId(),dataBean.getId());
        }else {
            ChatApplication.getInstance().requestBeginGame(otoBean.srcUser.getId(),dataBean.getId());
        }

    }

    /**
     * Disables the game icon so no other game can be picked during the countdown and the game;
     * when the animation ends it hides itself and calls beginGame.
     */
    private void countDown() {
        icGame.setEnabled(false);
        countView.setListener(new CountAnimatorView.CountAnimatorListener() {
            @Override
            public void animatorEnd() {
                countView.setVisibility(View.GONE);
                beginGame();
            }
        });
        countView.setVisibility(View.VISIBLE);
        countView.doAnimator();
    }

    /**
     * The game widgets are shown even when no invite reply has arrived, but the timer is set up
     * only when gameName is set and gameTime is positive; for example, gameTime 120 gives 120000
     * ms.
     */
    private void beginGame() {
        tvGameCountDownTime.setVisibility(View.VISIBLE);
        tvGameTime.setVisibility(View.VISIBLE);
        tvCancleGame.setVisibility(View.VISIBLE);
        if (gameName!=null&&gameTime>0) {
            tvGameTime.setText(gameName+":");
            tvGameCountDownTime.setTime(gameTime * 1000);
            tvGameCountDownTime.finshTime(new CountDownUtil.CallTimeFinshBack() {
                @Override
                public void finshTime() {
                    if (tvGameCountDownTime != null) {
                        tvGameCountDownTime.setVisibility(View.GONE);
                    }
                    // On finish, the timer and label are hidden and the game icon is enabled
                    // again.
                    tvGameTime.setVisibility(View.GONE);
                    icGame.setEnabled(true);

                }

                @Override
                public void changeTime(long minutTime) {
                    // 游戏开始30秒后不再允许取消
                    if (gameTime * 1000 - minutTime > 1000 * 30) {
                        isCancle = false;
                        if (tvCancleGame != null) {
                            tvCancleGame.setVisibility(View.GONE);
                        }

                    }
                }
            });
        }
    }


    /**
     * Splits milliseconds into minutes and seconds, leaving out the minute part under one minute;
     * 90000 gives "1:30", 60000 gives "1:00" and 45000 gives "45".
     */
    public static String secToTime(long time) {
        int minute=0,second=0;
        minute=(int)(time/1000/60);
        second=(int)((time-(minute*1000*60))/1000);
        StringBuffer sb = new StringBuffer();
        if (minute>0) {
            sb.append(minute+":");
        }
        if (second>0) {
            sb.append(""+second);
        }else {
            sb.append("00");
        }
        return sb.toString();
    }
    /**
     * The recharge dialog is built once and shown again on every coin-shortage message.
     */
    private void showRechargeDialog() {
        if (gameRechargeDialog==null) {
            gameRechargeDialog = new GameRechargeDialog(getContext());
        }
        gameRechargeDialog.show();
    }

    /**
     * 关注请求的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.FollowUserResp event) {
        if (TextUtils.isEmpty(event.toString())) {//关注成功
           // The flag is flipped rather than set, so each success switches the label between
           // following and add-follow.
           otoBean.isFollowing = !otoBean.isFollowing;
            setFollowing();
        }else {//关注失败
            Log.e("mz",event.getErr().getMsg());
        }
    }

    /**
     * 通话机器人回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.VideoDialMsg event) {
        // For a robot call, status 201 with a robot key matching this call's robotKey makes this
        // side send accept code 1 to srcUser.
        if (event.getStatus()==201&&otoBean.robotKey.equals(event.getRobotKey())) {
            ChatApplication.getInstance().sendVideoHangupOrAccept(1,otoBean.srcUser.getId());
        }
    }

    /**
     * 取消关注成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.UnFollowUserResp event) {
        // Success means either no error object or an error code of 0.
        if (event.getErr() == null || event.getErr().getCode() == 0) {//取消关注成功
           otoBean.isFollowing = !otoBean.isFollowing;
            setFollowing();
        }else {
            Log.e("mz",event.getErr().getMsg());
        }
    }

    /**
     * 对方关注或取消关注我
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.UserFollowMsg event) {
        // Only a new follow shows a toast; an unfollow message is ignored.
        if (event.getIsFollowing()) {
            ToastUtil.showToast(event.getSrcUser().getNickName()+" "+mActivity.getString(R.string.concern_you));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.InviteGameResp event) {
        // An error shows its message; otherwise the name and duration are stored for beginGame,
        // and the countdown waits for AnswerGameInvitationMsg.
        if (event.getErr()!=null&&event.getErr().getCode()!=0) {
            ToastUtil.showToast(event.getErr().getMsg());

        }else{
            gameName = event.getName();
            gameTime = event.getDuring();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.AnswerGameInvitationMsg event) {
        // Starts the countdown whatever the message contains.
        countDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.GameOverMsg event) {
        // Type number 0 also shows a game-over toast; every type resets the game widgets.
        if (event.getType().getNumber()==0) {
            ToastUtil.showToast(getResources().getString(R.string.game_over));
        }
        cancleGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.GameCoinLackMsg event) {
        showRechargeDialog();
    }

    /**
     * Resetting the base to now makes the chronometer start from zero each time this runs.
     */
    private void startTimer() {
        tvWaitConnect.setVisibility(View.GONE);
        if (tvTime != null) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setBase(SystemClock.elapsedRealtime());
            tvTime.start();
        }
    }
    /**
     * Runs from onDestroyView and from OTOVideoEvent type 7; both views are null-checked.
     */
    private void stopTimer() {
        if (tvTime != null) {
            tvTime.stop();
        }
        if (tvGameCountDownTime!=null) {
            tvGameCountDownTime.cancelTime();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Timers are stopped before unbind, because ButterKnife clears the bound view fields;
        // dialogs are dismissed and EventBus is unregistered so no handler runs after the views
        // are gone.
        stopTimer();
        unbinder.unbind();
        closeDialog();
        EventBus.getDefault().unregister(this);
    }

    private void closeDialog() {
        if (gameListDialog != null) {
            gameListDialog.dismiss();
        }
        if (gameRechargeDialog!=null) {
            gameRechargeDialog.dismiss();
        }
        if (cancleGameDialog!=null) {
            cancleGameDialog.dismiss();
        }
        if (cancleGameCheckDialog!=null) {
            cancleGameCheckDialog.dismiss();
        }

        if (readyGameDialog!=null) {
            readyGameDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOVideoEvent event) {
        // Only message type 7 is handled here, and it stops both timers.
        switch (event.getMsgType()) {
            case 7:
                stopTimer();
                break;
        }
    }

    /**
     * Replaces the call bean and rebuilds the view state from it, then restarts the clock and
     * shows the hang-up button hidden for robot invites; the click listeners are not set again.
     */
    public void startVideoCall(OTOBean otoBean) {
        this.otoBean = otoBean;
        initView();
        startTimer();
        btnRefuse.setVisibility(View.VISIBLE);//显示挂断按钮
    }
}

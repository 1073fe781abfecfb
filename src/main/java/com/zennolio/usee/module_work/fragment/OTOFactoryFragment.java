/*
 * Runs the call screen for a one-to-one call. It reads an OTOBean from its arguments and puts
 * either a normal fragment (when isforAnchor is set) or a waiting fragment into the bottom frame,
 * then reacts to call-signalling messages from EventBus. When a dial is accepted, either by a
 * handle response or by a sticky accept event, otoBean is rebuilt, the hosting OTOActivity joins
 * the channel, and the normal fragment replaces the waiting one; for an anchor this also asks the
 * server to record the call and then uploads the returned URL. Hangup messages turn the settlement
 * figures into an appraisal dialog whose confirm sends a hangup and ends the call. A gift panel,
 * inflated on first use, sends gifts through ChatApplication and shows the balance from gift-send
 * replies.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.TimeUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.event.OTOVideoEvent;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.FinishOTOEvent;
import com.zennolio.usee.module_work.Event.VideoAccceptEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.RecordVideoBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.chat.AppraiseDialog;
import com.zennolio.usee.module_work.activity.chat.AppraiseDialogforAnchor;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.animation.CountAnimatorView;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.entity.OTOBean;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class OTOFactoryFragment extends BaseFragment implements View.OnClickListener, GiftChannelLayout.OnCurrentListener {

    /**
     * Bundle key under which newInstance stores the OTOBean and onCreateView reads it back.
     */
    private static final String KEY_OTOBEAN = "KEY_OTOBEAN";
    /**
     * Replaced by a new instance on each accepted dial, so code running after that (hangup target,
     * comment target) reads the newest call data.
     */
    public OTOBean otoBean;
    private OTOWaitAcceptFragment waitFragment;
    /**
     * Created once in showNormalFragment and reused on later calls, so its state survives repeated
     * replaces.
     */
    private OTONormalFragment normalFragment;
    Unbinder unbinder;
    /**
     * Root view kept from onViewCreated so initGiftPaneView can find the gift panel ViewStub
     * later.
     */
    private View view;

    @BindView(R.id.tv_close)
    TextView tvClose;
    private GoToChargeDialog goToChargeDialog;


    /**
     * Stores the bean as a Serializable argument, which the framework keeps with the fragment if
     * it is recreated.
     */
    public static OTOFactoryFragment newInstance(OTOBean otoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_OTOBEAN, otoBean);
        OTOFactoryFragment fragment = new OTOFactoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Undoes the register call made in onCreateView, so no more events reach this fragment after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oto_factory, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The bean is read before registering, so handlers that fire at registration already have
        // otoBean.
        otoBean = (OTOBean) getArguments().getSerializable(KEY_OTOBEAN);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an OTOActivity; any other host makes this cast throw
        // ClassCastException.
        otoActivity = (OTOActivity) mActivity;
        giftManager = GiftManager.getGiftManager(otoActivity);
        this.view = view;
        giftSend = view.findViewById(R.id.gift_send);
        giftSend.setOnClickListener(this);
        giftControlLayout=view.findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        giftControlLayout.setOnCurrentListener(this);
        // The isforAnchor side goes straight to the normal fragment with a null channel name, so
        // no recording starts here; the other side waits in the waiting fragment until an accept
        // event arrives.
        if (otoBean.isforAnchor) {
            showNormalFragment(null);
        } else {
            addWaitFragment();
        }
    }

    private void addWaitFragment() {
        waitFragment = OTOWaitAcceptFragment.newInstance(otoBean);
        addFragment(waitFragment, R.id.frame_bottom);
    }

    /**
     * Shows the normal fragment in the bottom frame and hides the gift button for voice calls. It
     * then calls destoryVideo on the activity, and starts recording only when the own user is an
     * anchor and a channel name is given.
     */
    private void showNormalFragment(String channelName) {
        Log.d("SocketService", "showNormalFragment: ");
        if (otoBean.isVoice) {
            giftSend.setVisibility(View.GONE);
        } else {
            giftSend.setVisibility(View.VISIBLE);
        }
        if (normalFragment == null) {
            normalFragment = OTONormalFragment.newInstance(otoBean);
        }
        replaceFragment(normalFragment, R.id.frame_bottom);
        if (otoActivity != null) {
            otoActivity.destoryVideo();
        }
        if (AppStatus.ownUserInfo.isAnchor() && !TextUtils.isEmpty(channelName)) {
            //录制视频
            String targetUid = "";
            // The recorded peer is the other party: destUser if this side made the request, else
            // srcUser; e.g. isRequest true and destUser id 42 gives targetUid "42".
            if (otoBean.isRequest) {
                targetUid = otoBean.destUser.getId() + "";
            } else {
                targetUid = otoBean.srcUser.getId() + "";
            }
            DebugLog.d("=====", "录制视频：" + targetUid + "=======" + channelName);
            recordVideoUrl(targetUid, channelName);
        }
    }

    /**
     * 录制视频
     *
     * @param uid
     * @param channelName
     */
    private void recordVideoUrl(String uid, String channelName) {
        RequestParam requestParam = new RequestParam(HttpAPI.recordVideo());
        requestParam.put("appId", "YOUR_APP_ID");
        requestParam.put("uid", uid);
        requestParam.put("channel", channelName);
        String finalUid = uid;
        // Only a Code.OK reply carries the URL to upload; any other code is dropped without
        // notice.
        HttpSender.enqueueGet(requestParam, new JsonCallback<RecordVideoBean>() {
            @Override
            public void onSuccess(RecordVideoBean result) {
                int code = result.getCode();
                if (code == Code.OK) {
                    String recordVidelUrl = result.getResult();
                    uploadRecordVideoUrl(AppStatus.ownUserInfo.getUserId() + "", finalUid, recordVidelUrl, channelName);
                }
            }
        });
    }

    /**
     * Reports the recording URL with the own user id as anchorId; success is only logged.
     */
    private void uploadRecordVideoUrl(String anchorId, String uid, String recordVidelUrl, String channelName) {
        RequestParam param = new RequestParam(HttpAPI.uploadRecordUrl());
        param.put("anchorId", anchorId);
        param.put("uid", uid);
        param.put("channel", channelName);
        param.put("url", recordVidelUrl);
        HttpSender.enqueuePost(param, new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult result) {

                DebugLog.d("=====", "录制视频：" + uid + "=======上傳成功=====" + recordVidelUrl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The gift button is the only view wired to this listener.
        switch (v.getId()) {
            case R.id.gift_send:
                sendGift();
                break;
        }
    }

    /**
     * Toggles the gift panel. Opening it shows the spendable balance as userCash plus sysCoin,
     * e.g. 120 plus 30 shows 150.
     */
    private void sendGift() {
        AppStatus.pointId = PointIdStatus.COINSENDGIFT;
        if (giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
        } else {
            // A ViewStub can be inflated only once, so the panel is built on the first call and
            // reused after that.
            if (giftPanelView == null) {
                initGiftPaneView();
            }
            giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
            giftPanelView.show();
        }
    }

    /**
     * Inflates the gift panel from its ViewStub and sets the receiver to the peer, picked the same
     * way as for recording. The userCash given here excludes sysCoin, unlike the total passed to
     * updateCash.
     */
    private void initGiftPaneView() {
        ViewStub giftPanelStub = (ViewStub) view.findViewById(R.id.vs_gift_panel);
        GiftPanelView giftPanelView = (GiftPanelView) giftPanelStub.inflate();
        SimpleUserInfo info = new SimpleUserInfo();
        if (otoBean.isRequest) {
            info.uid = otoBean.destUser.getId();
            info.nickname = otoBean.destUser.getNickName();
        } else {
            info.uid = otoBean.srcUser.getId();
            info.nickname = otoBean.srcUser.getNickName();
        }
        info.userCash = AppStatus.ownUserInfo.getUserCash();
        giftPanelView.updateSendUser(info);
        giftPanelView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(otoActivity);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo receiver) {
                // Total cost is unit price times count, e.g. 10 times 3 gives 30. Only gifts that
                // are not user gifts are checked against the recharge prompt; user gifts skip the
                // check.
                int price = gift.getPrice() * gift.getCount();
                if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(price)) {
                    showGoToRechargeDialog();
                    return;
                }
                // The last argument to sendGiftMessage equals the isUserGift result for the gift
                // type.
                if (GotoWebViewUtil.isUserGift(gift.getType())) {
                    ChatApplication.getInstance().sendGiftMessage(receiver.uid, gift.getId(), gift.getCount(), true);
                } else {
                    ChatApplication.getInstance().sendGiftMessage(receiver.uid, gift.getId(), gift.getCount(), false);
                }
            }

            @Override
            public void onGiftPanelViewHide(Gift selectedGift) {

            }
        });
        // The field is set only after the panel is fully set up, so sendGift never sees a
        // half-built panel.
        this.giftPanelView = giftPanelView;
    }

    /**
     * These GiftChannelLayout callbacks take no action here.
     */
    @Override
    public void showUserDetail(Gift gift) {

    }

    @Override
    public void addSb(GiftChannelLayout giftChannelLayout) {

    }

    @Override
    public void onFollowGiftListener(Gift gift) {

    }

    @Override
    public void onInterceptGiftListener(Gift gift) {

    }

    /**
     * Called from outside the fragment; only ACTION_DOWN toggles the overlay, so move and up
     * events do nothing.
     */
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handFullScreen();
        }
    }

    /**
     * A tap first closes an open gift panel. Otherwise it shows a hidden normal fragment, does
     * nothing on a voice call, or hides the visible normal fragment, so taps toggle the overlay
     * during a video call.
     */
    public void handFullScreen() {
        if (giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
        } else {
            if (normalFragment != null && normalFragment.isHidden()) {
                showFragment(normalFragment);
            } else if (otoBean.isVoice) {

            } else if (normalFragment != null) {
                hideFragment(normalFragment);
            }
        }

    }


    /**
     * Reply to a dial request. An empty channel name means the dial failed: the error message is
     * shown if present and the call ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.VideoDialHandleResp videoDialHandleResp) {
        DebugLog.d("TAG", "VideoDialHandleResp==========================");
        String channelName = videoDialHandleResp.getChannelName();
        if (TextUtils.isEmpty(channelName)) {
            if (videoDialHandleResp.getErr() != null)
                ToastUtil.showToast(videoDialHandleResp.getErr().getMsg());
            endCallAndFinish();
            return;
        }
        // Setting the online flag first makes the VideoDialMsg handler ignore later dial status
        // messages.
        isOnline();
        // The bean is rebuilt before the branch below, so isforAnchor is read from the new values
        // in this response.
        otoBean = new OTOBean(videoDialHandleResp.getSrcUser(), videoDialHandleResp.getDestUser(), videoDialHandleResp.getIsPayer(), videoDialHandleResp.getPrice()
                , false, Boolean.valueOf(videoDialHandleResp.getIsVoice()), false, Boolean.valueOf(videoDialHandleResp.getIsFollowing()));
        otoActivity.joinChannel(channelName);
        // Here the call is shown with srcUser's name and image, while the accept handler uses
        // destUser.
        ChatApplication.getInstance().startCall(otoBean.srcUser.getNickName(), otoBean.srcUser.getSmallImage());
        if (otoBean.isforAnchor) {
            if (normalFragment != null) {
                normalFragment.startVideoCall(otoBean);
            }
        } else {
            showNormalFragment(videoDialHandleResp.getChannelName());
        }

    }

    /**
     * onLine is static on OTOActivity (read below as OTOActivity.onLine), so the flag is shared by
     * all instances.
     */
    private void isOnline() {
        if (otoActivity == null) {
            return;
        }
        otoActivity.onLine = true;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.VideoDialMsg videoDialMsg) {
        DebugLog.d("TAG", "VideoDialMsg==========================" + OTOActivity.onLine);
        // Once the call is online, dial status updates are ignored.
        if (otoActivity != null && OTOActivity.onLine) {
            return;
        }
        int status = videoDialMsg.getStatus();
        switch (status) {
            //视频已被呼叫和拨打过程中对方已取消
            case 202:
                tvClose.setText(otoActivity.getResources().getString(R.string.talk_from_cancel));
                endCallAndFinish();
                break;
            case 205:
                hasRefused();
                endCallAndFinish();
                break;
            case 206:
                talkFinish();
                endCallAndFinish();
                break;
            case 201:
                break;
        }

    }

    /**
     * Being sticky, an accept posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAccceptEvent videoAccceptEvent) {
        isOnline();
        // Joins the channel before rebuilding the bean; the new bean's fifth argument is true,
        // where the dial response passes false.
        otoActivity.joinChannel(videoAccceptEvent.getVideoDialMsg().getChannelName());
        otoBean = new OTOBean(videoAccceptEvent.getVideoDialMsg().getSrcUser()
                , videoAccceptEvent.getVideoDialMsg().getDestUser()
                , videoAccceptEvent.getVideoDialMsg().getIsPayer()
                , videoAccceptEvent.getVideoDialMsg().getPrice()
                , true, Boolean.valueOf(videoAccceptEvent.getVideoDialMsg().getIsVoice())
                , false, videoAccceptEvent.getVideoDialMsg().getIsFollowing());
        ChatApplication.getInstance().startCall(otoBean.destUser.getNickName(), otoBean.destUser.getSmallImage());
        // For an anchor, this also starts the recording request through showNormalFragment.
        showNormalFragment(videoAccceptEvent.getVideoDialMsg().getChannelName());
        // Removing the sticky event stops it from being delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(videoAccceptEvent);
    }


    /**
     * Ending always goes through the activity's hangup method.
     */
    private void endCallAndFinish() {
        otoActivity.hangup();
    }

    private void talkFinish() {
        tvClose.setText(otoActivity.getResources().getString(R.string.talk_finish));
    }

    /**
     * 挂断视频回复
     *
     * @param videoHangupMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OTOMsgProto.VideoHangupMsg videoHangupMsg) {
        // Picks the peer by isCaller: the caller sees destUser, the callee srcUser. Duration
        // seconds are formatted by secToTime.
        String nickName;
        String smallImage;
        int status = videoHangupMsg.getStatus();
        String time = TimeUtil.secToTime(videoHangupMsg.getDuration());
        boolean isCaller = videoHangupMsg.getIsCaller();
        if (isCaller) {
            nickName = videoHangupMsg.getDestUser().getNickName();
            smallImage = videoHangupMsg.getDestUser().getSmallImage();
        } else {
            nickName = videoHangupMsg.getSrcUser().getNickName();
            smallImage = videoHangupMsg.getSrcUser().getSmallImage();
        }

        long coin = 0;
        long sysCoinAmount = 0;
        long giftAmount = 0;
        long gameAmount = 0;
        boolean payer = videoHangupMsg.getIsPayer();
        // The payer sees spending as negative amounts, e.g. consume 50 shows coin as -50; the
        // other side sees revenue as positive values.
        if (payer) {
            coin = -videoHangupMsg.getConsume();
            giftAmount = -videoHangupMsg.getGiftConsume();
            sysCoinAmount = -videoHangupMsg.getConsumeSysCoin();
            gameAmount = -videoHangupMsg.getGameConsume();
        } else {
            coin = videoHangupMsg.getRevenue();
            giftAmount = videoHangupMsg.getGiftRevenue();
            sysCoinAmount = videoHangupMsg.getRevenueSysCoin();
            gameAmount = videoHangupMsg.getGameRevenue();
        }

        // Status 221 opens the appraisal flow and sets needShowDialog, so the delayed
        // FinishOTOEvent check will not close the activity under the dialog.
        if (status == 221) {
            EventBus.getDefault().post(new OTOVideoEvent(7, false));
            needShowDialog = true;
            if (!AppStatus.ownUserInfo.isAnchor()) {
                // Non-anchors get the rating dialog. Its confirm sends a hangup to the peer,
                // chosen by otoBean.isRequest rather than isCaller, submits the selected tags,
                // clears isDialogShow and ends the call.
                dialog = new AppraiseDialog(mActivity);
                dialog.initData(nickName, smallImage, time, coin, sysCoinAmount, gameAmount, giftAmount, otoBean.isVoice, new AppraiseDialog.OnComplateListener() {
                    @Override
                    public void onOkClick(List tags, boolean contain1) {
                        long id = 0;
                        if (otoBean.isRequest) {
                            ChatApplication.getInstance().sendVideoHangup(videoHangupMsg.getDestUser().getId());
                            id = videoHangupMsg.getDestUser().getId();
                        } else {
                            ChatApplication.getInstance().sendVideoHangup(videoHangupMsg.getSrcUser().getId());
                            id = videoHangupMsg.getSrcUser().getId();
                        }
                        submitComment(id, videoHangupMsg.getChatRecordId(), tags);
                        otoActivity.isDialogShow = false;
                        endCallAndFinish();
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                    otoActivity.isDialogShow = true;
                }
            } else {
                // Anchors get a summary-only dialog whose confirm sends the hangup and ends the
                // call without submitting a comment.
                appraiseDialogforAnchor = new AppraiseDialogforAnchor(mActivity);
                appraiseDialogforAnchor.initData(time, coin, sysCoinAmount, gameAmount, giftAmount, otoBean.isVoice, new AppraiseDialogforAnchor.OnComplateListener() {
                    @Override
                    public void onOkClick() {
                        if (otoBean.isRequest) {
                            ChatApplication.getInstance().sendVideoHangup(videoHangupMsg.getDestUser().getId());
                        } else {
                            ChatApplication.getInstance().sendVideoHangup(videoHangupMsg.getSrcUser().getId());
                        }
                        otoActivity.isDialogShow = false;
                        endCallAndFinish();
                    }
                });
                if (!appraiseDialogforAnchor.isShowing()) {
                    otoActivity.isDialogShow = true;
                    appraiseDialogforAnchor.show();
                }
            }
        } else if (status == 202) {
            talkFinish();
            otoActivity.finish();
        } else if (status == 206) {
            talkFinish();
            endCallAndFinish();
        } else {
            talkFinish();
            endCallAndFinish();

        }
        if (giftPanelView != null) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OTOMsgProto.VideoDialHandleMsg videoDialHandleMsg) {
        int status = videoDialHandleMsg.getStatus();
        // Of all statuses, only 203 is handled: it shows the no-response text and ends the call.
        if (status == 203) {
            tvClose.setText(otoActivity.getResources().getString(R.string.talk_no_response));
            endCallAndFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishOTOEvent event) {

        // A Handler built with no looper uses the current thread's looper, which is the main
        // thread under ThreadMode.MAIN.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Neither dialog field is set back to null in this class, so once either dialog
                // has been built, this delayed finish never runs.
                if (dialog == null && appraiseDialogforAnchor == null && !needShowDialog) {
                    otoActivity.finish();
                }
            }
        }, 3000);

    }

    private AppraiseDialog dialog;
    private AppraiseDialogforAnchor appraiseDialogforAnchor;
    private boolean needShowDialog;
    /**
     * Posts the rating for the peer: the peer id goes as anchorId and the tag list as a JSON
     * string made by Gson.
     */
    private void submitComment(long id, long chatRecordId, List tags) {
        RequestParam requestParam=new RequestParam(HttpAPI.submitUserComment());
        requestParam.put("anchorId",id);
        requestParam.put("chatRecordId",chatRecordId);
        requestParam.put("tags",new Gson().toJson(tags));
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult result) {
                Log.d("====bug", "onSuccess: ==================");
            }
            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                Log.d("====bug", "error: =================="+errMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.RobotVideoInviteHandleResp robotVideoInviteHandleResp) {
        // When err's string form is empty, the invite counts as refused and the activity closes.
        // Otherwise err's message is shown and the call ends through hangup.
        OTOMsgProto.PlainMsg err = robotVideoInviteHandleResp.getErr();
        if (TextUtils.isEmpty(err.toString())) {
            hasRefused();
            otoActivity.finish();
        } else {
            tvClose.setText(err.getMsg());
            endCallAndFinish();
        }

    }

    private void hasRefused() {
        tvClose.setText(otoActivity.getResources().getString(R.string.has_refused));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp resp) {
        // A non-zero error code is shown as a toast, but the balance below is still updated from
        // the reply.
        if (resp.getErr().getCode() != 0) {
            ToastUtil.showToast(resp.getErr().getMsg());
        }
        if (giftPanelView != null) {
            // The panel shows coin plus sysCoin, while stored userCash gets only coin, and only
            // once the panel exists.
            giftPanelView.updateCash(resp.getCoin() + AppStatus.ownUserInfo.sysCoin);
            AppStatus.ownUserInfo.setUserCash(resp.getCoin());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.CoinLackMsg coinLackMsg) {
        showGoToRechargeDialog();
    }

    /**
     * Plain string events: SEND_GIFT_EVENT toggles the gift panel and "EVENT_HANDFULLSCREEN"
     * toggles the overlay. Both checks run, so either string works.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventName) {
        if (SEND_GIFT_EVENT.equals(eventName)) {
            sendGift();
        }
        if ("EVENT_HANDFULLSCREEN".equals(eventName)) {
            handFullScreen();
        }
    }

    /**
     * Reuses one dialog. The click listener is set again on every show, after show is called.
     */
    private void showGoToRechargeDialog() {
        if (goToChargeDialog == null) {
            goToChargeDialog = new GoToChargeDialog(otoActivity);
        }
        String chargeContent = otoActivity.getResources().getString(R.string.go_to_charge);
        goToChargeDialog.setContext(chargeContent);
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getActivity());
                goToChargeDialog.dismiss();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dismissing the dialogs here stops them outliving the fragment's view; ButterKnife
        // bindings are released last.
        super.onDestroyView();
        if (appraiseDialogforAnchor != null) {
            appraiseDialogforAnchor.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        unbinder.unbind();
    }

    /**
     * String event name that triggers sendGift through onEvent(String).
     */
    public static final String SEND_GIFT_EVENT = "SEND_GIFT_EVENT";
    CountAnimatorView countAnimatorView = null;
    private ImageView giftSend;
    private GiftControlLayout giftControlLayout;
    /**
     * Stays null until the first sendGift call inflates the panel, so every use checks it for
     * null.
     */
    private GiftPanelView giftPanelView;
    private OTOActivity otoActivity;
    private GiftManager giftManager;
}

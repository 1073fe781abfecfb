/*
 * Shows the waiting screen of a one-to-one call before it connects, rings while waiting, and turns
 * the user's button taps into call signalling. newInstance stores an OTOBean in the arguments, and
 * onCreateView binds the views, reads that bean back and lets initView choose one of three
 * layouts: a robot inviting the user, the user calling out, or the user being called. onResume
 * starts a looping ringtone, and onDestroyView or a CallCloseEvent stops it. Taps finish the host
 * activity, post OTOVideoEvent codes on the EventBus and send hang-up, accept or robot messages
 * through ChatApplication. Accepting a paid call first checks VIP status and coin balance.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.event.OTOVideoEvent;
import com.zennolio.usee.module_work.Event.CallCloseEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.entity.OTOBean;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频聊天预拨-Fragment
 */
@SuppressLint("ValidFragment")
public class OTOWaitAcceptFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance and onCreateView; both must use the same key or otoBean
     * comes back null.
     */
    private static final String KEY_OTOBEAN = "KEY_OTOBEAN";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.img_head)
    SimpleDraweeView imgHead;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_beautify)
    LinearLayout btnBeautify;
    @BindView(R.id.btn_refuse)
    LinearLayout btnRefuse;
    @BindView(R.id.btn_reversal)
    LinearLayout btnReversal;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_bottom_request)
    RelativeLayout rlBottomRequest;

    @BindView(R.id.response_hang_up)
    LinearLayout responseHangUp;
    @BindView(R.id.response_beautity)
    LinearLayout responseBeautity;
    @BindView(R.id.response_accept)
    LinearLayout responseAccept;
    @BindView(R.id.ll_bottom_response)
    LinearLayout llBottomResponse;
    @BindView(R.id.rl_bottom_response)
    RelativeLayout rlBottomResponse;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_coins)
    TextView tvCoins;
    @BindView(R.id.ic_beautify)
    ImageView icBeautify;
    @BindView(R.id.ic_reversal)
    ImageView icReversal;
    /**
     * The call description read from the arguments. initView and onClick read isRobot, isRequest,
     * isPayer, isVoice, price, robotKey and the users without null checks, so it must be set
     * before either runs.
     */
    public OTOBean otoBean;
    private static final String TAG = "OTOWaitAcceptFragment";
    /**
     * Stream id returned by SoundPool.play, needed to stop that looping stream.
     */
    private int playId;//打电话铃声ID
    /**
     * Replaced with a new pool on every onResume, and stopSoundPlay releases the previous one
     * first.
     */
    private SoundPool sp;
    /**
     * Kept in a field so the look-click listener can dismiss the same dialog it belongs to.
     */
    private GoToChargeDialog goToChargeDialog;
    /**
     * Starts true, so the first reversal tap posts false.
     */
    private boolean isLocalVideoBig = true; //true:本地画面全屏,false小窗口

    /**
     * The bean travels via putSerializable so the fragment can be recreated from its arguments;
     * OTOBean must therefore be Serializable.
     */
    public static OTOWaitAcceptFragment newInstance(OTOBean mOTOBean) {
        Bundle anchorBundle = new Bundle();
        anchorBundle.putSerializable(KEY_OTOBEAN, mOTOBean);
        OTOWaitAcceptFragment otoWaitAcceptFragment = new OTOWaitAcceptFragment();
        otoWaitAcceptFragment.setArguments(anchorBundle);
        return otoWaitAcceptFragment;
    }

    /**
     * Order matters here: views must be bound and otoBean loaded before initView, which uses both.
     * The root click listener casts the host to OTOActivity, so this fragment only works inside
     * that activity.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_oto_wait_accept, container, false);
        unbinder = ButterKnife.bind(this, view);
        otoBean = (OTOBean) getArguments().getSerializable(KEY_OTOBEAN);
        //点击空白处隐藏美颜面板
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OTOActivity)getActivity()).hideBeauty();
            }
        });
        initView();
        initListener();
        return view;
    }

    /**
     * Sends taps on all eight views to onClick, so it must run after binding.
     */
    private void initListener() {
        btnBeautify.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnReversal.setOnClickListener(this);
        responseAccept.setOnClickListener(this);
        responseBeautity.setOnClickListener(this);
        responseHangUp.setOnClickListener(this);
        icBeautify.setOnClickListener(this);
        icReversal.setOnClickListener(this);
    }


    /**
     * Exactly one of the three branches runs, and the robot check comes first, so a bean with both
     * isRobot and isRequest shows as a robot invitation. Robot and callee show the response bar
     * with the caller's (srcUser) avatar and name; the caller sees the request bar with destUser.
     * For a robot, tvLevel is made visible and then hidden, so it ends up hidden. For a human
     * callee it is hidden only when getAnchor() is 1; otherwise it reads, for example, "LV.3".
     */
    private void initView() {
        if (otoBean.isRobot) {
            //机器人接收邀请
            rlBottomResponse.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.VISIBLE);
            tvStatus.setText(mActivity.getString(R.string.status_invite_call));
            FrescoUtil.loadUrl(otoBean.srcUser.getSmallImage(), imgHead);
            tvName.setText(otoBean.srcUser.getNickName());
            tvLevel.setVisibility(View.GONE);
        } else if (otoBean.isRequest) {
            //主动方
            icReversal.setVisibility(View.VISIBLE);
            rlBottomRequest.setVisibility(View.VISIBLE);
            FrescoUtil.loadUrl(otoBean.destUser.getSmallImage(), imgHead);
            tvName.setText(otoBean.destUser.getNickName());
            tvCoins.setVisibility(View.VISIBLE);
        } else {
            //被动方
            rlBottomResponse.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.VISIBLE);
            tvStatus.setText(mActivity.getString(R.string.status_invite_call));
            FrescoUtil.loadUrl(otoBean.srcUser.getSmallImage(), imgHead);
            tvName.setText(otoBean.srcUser.getNickName());
            tvCoins.setVisibility(View.VISIBLE);
            if (otoBean.srcUser.getAnchor() == 1) {
                tvLevel.setVisibility(View.GONE);
            } else {
                tvLevel.setText("LV." + otoBean.srcUser.getLevel());
            }
        }

        // The sign shows who pays. With price 30 a payer sees "-30 " followed by the coins_min
        // string, and the other side sees "+30 ...".
        if (otoBean.isPayer) {
            //付费方
            tvCoins.setText("-" + otoBean.price + " " + mActivity.getString(R.string.coins_min));
        } else {
            //收费方
            tvCoins.setText("+" + otoBean.price + " " + mActivity.getString(R.string.coins_min));
        }

        // Voice calls hide both camera icons. For video, the reversal icon is visible only if the
        // request branch above showed it.
        if (otoBean.isVoice) {
            icBeautify.setVisibility(View.GONE);
            icReversal.setVisibility(View.GONE);
        } else {
            imgHead.setVisibility(View.VISIBLE);
            icBeautify.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Restarts the ringtone every time the fragment resumes. initSoundPool stops any previous ring
     * first, so repeated resumes do not stack rings.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSoundPool();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The ringtone is stopped before unbinding, and unbind throws if called a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopSoundPlay();
        unbinder.unbind();
    }


    /**
     * Ids registered in initListener that have no case here fall through with no action. Each
     * branch that ends the call finishes the activity and posts OTOVideoEvent code 7 with false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //美颜
            case R.id.ic_beautify:
                ((OTOActivity) getActivity()).toggleBeauty();
                break;
            //切换本地画面大小窗口
            case R.id.ic_reversal:
                setisLocalVideoBig();
                break;
            // The hang-up goes to the other party: the robot's srcUser when isRobot is set,
            // otherwise destUser.
            case R.id.btn_refuse:
                getActivity().finish();
                EventBus.getDefault().post(new OTOVideoEvent(7, false));
                if (otoBean.isRobot) {
                    ChatApplication.getInstance().sendVideoHangup(otoBean.srcUser.getId());
                } else {
                    ChatApplication.getInstance().sendVideoHangup(otoBean.destUser.getId());
                }
                break;
            case R.id.response_hang_up:

                // Declining a robot call calls sendRobotVideoInvite with robotKey, while a human
                // caller gets sendVideoHangupOrAccept with code 2.
                EventBus.getDefault().post(new OTOVideoEvent(7, false));
                getActivity().finish();
                if (otoBean.isRobot) {
                    ChatApplication.getInstance().sendRobotVideoInvite(otoBean.srcUser.getId(), otoBean.robotKey);
                } else {
                    ChatApplication.getInstance().sendVideoHangupOrAccept(2, otoBean.srcUser.getId());
                }
                break;
            case R.id.response_accept:
                // The VIP check runs first and returns without changing any state.
                long price = otoBean.price;
                //判断是否有权限进入
                if (GotoWebViewUtil.isCallNeedVip()) {
                    GotoWebViewUtil.goToVipDialog(mActivity, R.string.chose_chat_no_vip);
                    return;
                }
                // The balance is userCash plus sysCoin, and only a payer can be blocked. With cash
                // 10, sysCoin 5 and price 20, 15 < 20 opens the recharge dialog. A payer with a
                // zero balance is blocked even when price is 0, while a non-payer always proceeds.
                long coin = AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.getSysCoin();
                if ((coin < price || coin <= 0) && otoBean.isPayer) {
                    showGoToRechargeDialog();
                } else {
                    // A robot call switches from the response bar to the request bar and sends a
                    // robot video request with type 4, so the user then waits for the robot to
                    // join. A human call is accepted with code 1.
                    if (otoBean.isRobot) {
                        rlBottomRequest.setVisibility(View.VISIBLE);
                        rlBottomResponse.setVisibility(View.GONE);
                        DebugLog.d("TAG", "======================机器人打电话过来了！");
                        ToastUtil.showToast(R.string.tips_video_call_wait_join);
                        ChatApplication.getInstance().sendVideoRequestForRobot(otoBean.srcUser.getId(), 4, otoBean.isVoice, otoBean.robotKey);
                    } else {
                        ChatApplication.getInstance().sendVideoHangupOrAccept(1, otoBean.srcUser.getId());
                    }
                }
                break;
        }

    }

    /**
     * A new dialog is built on each call and the listener is attached after show. Tapping it opens
     * RechargeActivity and dismisses this dialog.
     */
    private void showGoToRechargeDialog() {
        goToChargeDialog = new GoToChargeDialog(getContext());
        goToChargeDialog.setContext(mActivity.getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(mActivity);
                goToChargeDialog.dismiss();
            }
        });
    }


    /**
     * Flips the local-preview size and broadcasts the new value as OTOVideoEvent code 1.
     */
    private void setisLocalVideoBig() {
        isLocalVideoBig = !isLocalVideoBig;
        EventBus.getDefault().post(new OTOVideoEvent(1, isLocalVideoBig));
    }

    /**
     * 初始化来电铃声播放器
     */
    void initSoundPool() {
        // Releases any earlier pool so only one ringtone plays.
        stopSoundPlay();
        // Allows up to 5 concurrent streams on the music stream, and the ring loads asynchronously
        // with priority 1.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        sp.load(mActivity, R.raw.call_ring, 1);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                Log.i(TAG, "开始铃声__" + sampleId + "____" + status);
                // Plays sample id 1 rather than the sampleId passed in, at full volume on both
                // channels. Loop -1 repeats it until stopSoundPlay stops playId.
                playId = sp.play(1, 1, 1, 1, -1, 1);
            }
        });
    }

    /**
     * 停止来电铃声播放
     */
    void stopSoundPlay() {
        // Any exception from stop or release is caught and logged, so teardown paths such as
        // onDestroyView carry on.
        try {
            if (sp != null) {
                sp.stop(playId);
                sp.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "stopSoundPlay: =========停止播放电话铃声");
        }
    }

    //通话关闭时停止铃声
    @Subscribe
    public void onEvent(CallCloseEvent callCloseEvent) {
        // Silences the ring and posts OTOVideoEvent code 7 with false, as the hang-up buttons do.
        stopSoundPlay();
        EventBus.getDefault().post(new OTOVideoEvent(7, false));
    }

}

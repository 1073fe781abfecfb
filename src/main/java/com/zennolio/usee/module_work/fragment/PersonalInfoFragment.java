/*
 * Shows the signed-in user's own profile screen and routes taps on its rows to other screens. Each
 * time the fragment resumes or is shown again, getUserProFile fetches the profile, copies it into
 * the shared AppStatus.ownUserInfo object and calls initData, which draws the screen from that
 * object. Anchors and other users see different rows. For other users, getUserVisitor also loads a
 * horizontal list of recent visitors, and tapping one either checks the network and places a video
 * call or offers VIP. Views come from both ButterKnife (bound in onCreateView) and findViewById
 * (in initView), so onCreateView must run before onActivityCreated.
 */
package com.zennolio.usee.module_work.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.GsonEntity.UpdateVersionEntity;
import com.zennolio.usee.module_work.GsonEntity.UserProFileEntity;
import com.zennolio.usee.module_work.GsonEntity.UserVisitorEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BindingPhoneNumberOrWhchatActivity;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicDynamicActivity;
import com.zennolio.usee.module_work.activity.profile.AlterInfoActivity;
import com.zennolio.usee.module_work.activity.profile.ChatPriceActivity;
import com.zennolio.usee.module_work.activity.profile.AnchorApplyActivity;
import com.zennolio.usee.module_work.activity.profile.AudioIntroductionActivity;
import com.zennolio.usee.module_work.activity.profile.CallCenterActivity;
import com.zennolio.usee.module_work.activity.profile.FansActivity;
import com.zennolio.usee.module_work.activity.profile.FollowListActivity;
import com.zennolio.usee.module_work.activity.profile.MyVideoActivity;
import com.zennolio.usee.module_work.activity.profile.PersonSetttingActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.profile.SecretPictureActivity;
import com.zennolio.usee.module_work.activity.profile.VoiceChatPriceActivity;
import com.zennolio.usee.module_work.activity.userhomepage.SettingWeixinActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.VisitorRecordAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GoldUtil;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.LevelSetUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.UpdateUtils;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every row registered in initListener and for items in the
 * visitor list, so all taps end in onClick or onItemClick.
 */
public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener, VisitorRecordAdapter.OnItemClickListener {
    private static final String TAG = "PersonalInfoFragment";
    private TextView tv_autograph;
    private SimpleDraweeView sd_head_image;
    private TextView tv_nick_name;
    private LinearLayout following_llt;
    private TextView tv_following_count;
    private LinearLayout fans_llt;
    private TextView tv_fans_count;
    private LinearLayout anthor_info_llt;
    private RelativeLayout level_rel;
    private RelativeLayout rl_video_call_required;
    private RelativeLayout rl_voice_call_required;
    private TextView chat_price;
    private TextView voice_chat_price;
    private RelativeLayout rl_audio_introduction;
    private RelativeLayout rl_secret_picture;
    private RelativeLayout rl_my_video;
    private RelativeLayout rl_top_fans;
    private RelativeLayout rl_recharge;
    private TextView recharge_price;
    private RelativeLayout rl_verification;
    private RelativeLayout rl_contact_us;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_share_reward;
    private RelativeLayout rl_help_center;
    private RelativeLayout rl_update;
    private RelativeLayout rl_vip_privileges;
    private LinearLayout alter_info_llt;
    private View rootView;
    private ImageView iv_vip;
    private RelativeLayout rl_account_certification;
    private TextView tv_lv_bg;
    private ImageView iv_vip_greater_than_59;
    private TextView tv_level;
    /**
     * Total coins shown on the recharge row: paid cash plus system coins, e.g. 120 + 30 = 150.
     */
    private long goldCoin;
    /**
     * Video chat price copied from ownUserInfo in initData and used to build the price text.
     */
    private int chatPrice;
    /**
     * Data from the last successful profile response. initData reads fields from it that are not
     * copied into ownUserInfo (fan rank, head audit). It is null until getUserProFile first
     * succeeds, and initData is only called after it is set.
     */
    private UserProFileEntity.DataBean dataBean1;
    private int authStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, container, false);
        // Binding here fills the @BindView fields before onActivityCreated runs, which initView
        // (tvVersion) and initListener depend on. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first: initListener registers clicks on fields that initView looks
        // up, and on ButterKnife fields bound earlier.
        initView();
        // The version check runs once per created view, not on every resume, unlike the profile
        // fetch.
        getUpdateInfo();
        initListener();
    }

    private void getUpdateInfo() {
        // The server is told the channel, platform, package and current version so it can pick the
        // matching update entry.
        RequestParam param = new RequestParam(HttpAPI.getUpdateVersion());
        param.put("channelId", AppStatus.ChannelId);
        param.put("equipmentType", "ANDROID");
        param.put("packageName", AppStatus.packageName);
        param.put("version", AppStatus.versionName);
        HttpSender.enqueuePost(param, new JsonCallback<UpdateVersionEntity>() {
            @Override
            public void onSuccess(UpdateVersionEntity baseEntity) {
                // After onDestroyView unbinds, tvHasNewVersion is no longer bound, so a late
                // response must not touch it.
                if (isFinish) {//如果界面已经销毁，直接返回
                    return;
                }
                int code = baseEntity.getCode();
                // Codes other than OK are ignored here without a toast, so the badge keeps its
                // layout default.
                if(code == Code.OK){
                    UpdateVersionEntity.DataBean dataBean = baseEntity.getData();
                    // Versions are compared part by part as numbers; negative means the server's is newer.
                    if(UpdateUtils.compareVersions(AppStatus.versionName, dataBean.getVersion()) < 0){//有最新版本
                        // Example: local 1.2.9 against server 1.3.0 compares negative, so the
                        // badge shows; 1.3.0 against 1.3.0 gives zero and hides it.
                        tvHasNewVersion.setVisibility(View.VISIBLE);
                    }else{
                        tvHasNewVersion.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * Fetches the profile and refreshes the screen. It is called from onResume and whenever the
     * fragment is un-hidden, so the data is reloaded each time the page comes into view.
     */
    private void getUserProFile() {
        RequestParam param = new RequestParam(HttpAPI.getUserProFile());
        HttpSender.enqueueGet(param, new JsonCallback<UserProFileEntity>() {
            @Override
            public void onSuccess(UserProFileEntity baseEntity) {
                int code = baseEntity.getCode();
                if (code == Code.OK) {
                    // Kept in a field because initData and setRankingOfFans need parts of the
                    // response that ownUserInfo does not hold.
                    dataBean1 = baseEntity.getData();
                    // Copies the profile into the shared ownUserInfo object. initData reads these
                    // values back from it instead of from the response, so every setter here has
                    // to run before initData.
                    AppStatus.ownUserInfo.setAnchor(dataBean1.isAnchor());
                    AppStatus.ownUserInfo.setHeadImage(dataBean1.getSmallImage());
                    AppStatus.ownUserInfo.setUserBgImage(dataBean1.getBigImage());
                    AppStatus.ownUserInfo.setChatPrice(dataBean1.getChatPrice());
                    AppStatus.ownUserInfo.setVoiceChatPrice(dataBean1.getVoiceChatPrice());
                    AppStatus.ownUserInfo.setVoiceOpen(dataBean1.isVoiceChatOpen());
                    AppStatus.ownUserInfo.setFollow(dataBean1.getFollowsQuantity());
                    AppStatus.ownUserInfo.setFans(dataBean1.getFansQuantity());
                    AppStatus.ownUserInfo.setUserCash(dataBean1.getGoldCoin());
                    AppStatus.ownUserInfo.setBaseLevel(dataBean1.getLevel());
                    AppStatus.ownUserInfo.setNickName(dataBean1.getNickName());
                    AppStatus.ownUserInfo.setAuthStatus(dataBean1.getAuthStatus());
                    AppStatus.ownUserInfo.setDrawPrizeOpen(dataBean1.getDrawPrizeOpen());
                    AppStatus.ownUserInfo.setWechat(dataBean1.getWechat());
                    AppStatus.ownUserInfo.setSysCoin(dataBean1.getGoldFreeCoin());
                    // The VIP expiry is only overwritten when the server sends a non-empty value.
                    // A missing or empty value keeps whatever time was stored before.
                    if(dataBean1.getVipExpirationTime() != null && !TextUtils.isEmpty(dataBean1.getVipExpirationTime())){
                        AppStatus.ownUserInfo.setVipExpirationTime(dataBean1.getVipExpirationTime());
                    }
                    initData();
                } else {
                    // On failure the server message is toasted, and the screen keeps showing the
                    // values from the last success.
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }
        });
    }

    /**
     * Looks up the views that ButterKnife does not bind. rootView must already be inflated.
     */
    private void initView() {
        alter_info_llt = rootView.findViewById(R.id.alter_info_llt);
        tv_nick_name = rootView.findViewById(R.id.tv_nick_name);
        following_llt = rootView.findViewById(R.id.following_llt);
        tv_following_count = rootView.findViewById(R.id.tv_following_count);
        fans_llt = rootView.findViewById(R.id.fans_llt);
        tv_fans_count = rootView.findViewById(R.id.tv_fans_count);
        sd_head_image = rootView.findViewById(R.id.sd_head_image);
        anthor_info_llt = rootView.findViewById(R.id.anthor_info_llt);
        level_rel = rootView.findViewById(R.id.level_rel);
        rl_video_call_required = rootView.findViewById(R.id.rl_video_call_required);
        rl_voice_call_required = rootView.findViewById(R.id.rl_voice_call_required);
        rl_audio_introduction = rootView.findViewById(R.id.rl_audio_introduction);
        chat_price = rootView.findViewById(R.id.chat_price);
        voice_chat_price = rootView.findViewById(R.id.voice_chat_price);
        rl_secret_picture = rootView.findViewById(R.id.rl_secret_picture);
        rl_my_video = rootView.findViewById(R.id.rl_my_video);
        rl_top_fans = rootView.findViewById(R.id.rl_top_fans);
        rl_recharge = rootView.findViewById(R.id.rl_recharge);
        recharge_price = rootView.findViewById(R.id.recharge_price);
        rl_verification = rootView.findViewById(R.id.rl_verification);
        rl_contact_us = rootView.findViewById(R.id.rl_contact_us);
        rl_weixin = rootView.findViewById(R.id.rl_weixin);
        rl_setting = rootView.findViewById(R.id.rl_setting);
        rl_share_reward = rootView.findViewById(R.id.rl_share_reward);
        rl_help_center = rootView.findViewById(R.id.rl_help_center);
        rl_update = rootView.findViewById(R.id.rl_update);
        rl_vip_privileges = rootView.findViewById(R.id.rl_vip_privileges);
        tv_autograph = rootView.findViewById(R.id.tv_autograph);
        tv_level = rootView.findViewById(R.id.tv_level);
        rl_account_certification = rootView.findViewById(R.id.rl_account_certification);
        // tvVersion is a ButterKnife field, so this line depends on the bind in onCreateView.
        tvVersion.setText(AppStatus.versionName);
        rl_sign_reward = rootView.findViewById(R.id.rl_sign_reward);
    }
    private GoToChargeDialog goToChargeDialog;
    private VisitorRecordAdapter visitorRecordAdapter;
    /**
     * Visitor list shared with the adapter. After the first response, getUserVisitor refills this
     * same list object so the adapter's reference stays current.
     */
    private List<UserVisitorEntity.DataBean> data;
    private RelativeLayout rl_sign_reward;

    /**
     * Draws the profile from ownUserInfo and dataBean1, then shows or hides rows by role. It is
     * only called from the profile callback, so it can run after the view is gone.
     */
    private void initData() {
        // isFinish marks the screen as destroyed, and the views below must not be touched then.
        if (isFinish) {
            return;
        }
        //初始化UI
        AppStatus.ownUserInfo.getUserId();
        String nickName = AppStatus.ownUserInfo.getNickName();
        tv_nick_name.setText(nickName);
        chatPrice = AppStatus.ownUserInfo.getChatPrice();
        if (chat_price != null) {
            chat_price.setVisibility(View.VISIBLE);
            // Shown as the number followed by the per-minute coin suffix, e.g. 20 becomes "20"
            // plus the coins_min string.
            chat_price.setText(chatPrice+mActivity.getString(R.string.coins_min));
        }else{
            chat_price.setVisibility(View.GONE);
        }
        FrescoUtil.loadUrl(AppStatus.ownUserInfo.getHeadImage(),sd_head_image);
        // Counts are stored in fields and written to both the anchor and the user follow/fan
        // views. Only one of these groups is made visible below.
        fansQuantity = AppStatus.ownUserInfo.getFans();
        followsQuantity = AppStatus.ownUserInfo.getFollow();
        tv_fans_count.setText(GoldUtil.formatNum(String.valueOf(fansQuantity), false));
        tv_following_count.setText(GoldUtil.formatNum(String.valueOf(followsQuantity), false));
        tvFollowingCountUser.setText(GoldUtil.formatNum(String.valueOf(followsQuantity), false)+ApplicationUtils.getString(R.string.follow));
        tvFansCountUser.setText(GoldUtil.formatNum(String.valueOf(fansQuantity), false)+ApplicationUtils.getString(R.string.Fans));
        // Paid and system coins are added into one shown balance.
        goldCoin = AppStatus.ownUserInfo.getUserCash() + AppStatus.ownUserInfo.getSysCoin();
        recharge_price.setText(goldCoin + "");
        // The voice price appears only when voice chat is open. Otherwise the row shows the
        // not_open text.
        if (AppStatus.ownUserInfo.isVoiceOpen()) {
            voice_chat_price.setText(AppStatus.ownUserInfo.getVoiceChatPrice() + mActivity.getString(R.string.coins_min));
        } else {
            voice_chat_price.setText(mActivity.getString(R.string.not_open));
        }
        setAutograph();
        // dataBean1 is set by the same callback that calls initData, so it is not null here.
        setRankingOfFans(dataBean1.getFansDevoteRank());
        // Anchors get the anchor info block and a review label while their head image is under
        // audit. The level, VIP, visitor and WeChat rows are hidden for them. Only non-anchors run
        // initLevel and request the visitor list.
        if(AppStatus.ownUserInfo.isAnchor()){
            vwForAnchor.setVisibility(View.VISIBLE);
            llAnchorFollowAndFans.setVisibility(View.VISIBLE);
            llUserFollowAndFans.setVisibility(View.GONE);
            anthor_info_llt.setVisibility(View.VISIBLE);
            level_rel.setVisibility(View.GONE);
            rl_vip_privileges.setVisibility(View.GONE);
            llLevel.setVisibility(View.GONE);
            rlVisitorRecord.setVisibility(View.GONE);
            rl_weixin.setVisibility(View.GONE);
            if(dataBean1.isHeadAudit()){
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.in_review));
            }else{
                tvStatus.setVisibility(View.GONE);
            }
        }else{
            vwForAnchor.setVisibility(View.GONE);
            llUserFollowAndFans.setVisibility(View.VISIBLE);
            llAnchorFollowAndFans.setVisibility(View.GONE);
            rlVisitorRecord.setVisibility(View.VISIBLE);
            level_rel.setVisibility(View.VISIBLE);
            rl_vip_privileges.setVisibility(View.VISIBLE);
            rl_weixin.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
            initLevel();
            getUserVisitor();
        }

        // Runs after the role branch because that branch can make these rows visible. Here the
        // recharge, visitor and VIP rows are hidden whatever the role.
        if(AppStatus.isFilterRobot){
            rl_recharge.setVisibility(View.GONE);
            rlVisitorRecord.setVisibility(View.GONE);
            rl_vip_privileges.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the three fan-rank avatars from left to right with the first entries: one entry fills
     * left only, two fill left and middle, three or more fill all three and any extra entries are
     * ignored. Each URL is the small image joined with its suffix. On a null or empty list nothing
     * is loaded and earlier images stay.
     */
    private void setRankingOfFans(List<UserProFileEntity.DataBean.FansDevoteRankBean> fansDevoteRank) {
        if(fansDevoteRank != null && fansDevoteRank.size() > 0){
            if(fansDevoteRank.size() == 1){
                FrescoUtil.loadUrl(fansDevoteRank.get(0).getSmallImage()+fansDevoteRank.get(0).getSmallPhotoSuffix(),sdLeftHead);
            }else if(fansDevoteRank.size() == 2){
                FrescoUtil.loadUrl(fansDevoteRank.get(0).getSmallImage()+fansDevoteRank.get(0).getSmallPhotoSuffix(),sdLeftHead);
                FrescoUtil.loadUrl(fansDevoteRank.get(1).getSmallImage()+fansDevoteRank.get(1).getSmallPhotoSuffix(),sdMiddleHead);
            }else{
                FrescoUtil.loadUrl(fansDevoteRank.get(0).getSmallImage()+fansDevoteRank.get(0).getSmallPhotoSuffix(),sdLeftHead);
                FrescoUtil.loadUrl(fansDevoteRank.get(1).getSmallImage()+fansDevoteRank.get(1).getSmallPhotoSuffix(),sdMiddleHead);
                FrescoUtil.loadUrl(fansDevoteRank.get(2).getSmallImage()+fansDevoteRank.get(2).getSmallPhotoSuffix(),sdRightHead);
            }
        }
    }

    /**
     * Makes the level block visible, then lets LevelSetUtil draw the base level and VIP state into
     * llLevel, tv_level and ivVip.
     */
    private void initLevel() {
        llLevel.setVisibility(View.VISIBLE);
        boolean isVip = GotoWebViewUtil.isVip();
        LevelSetUtil levelSetUtil = new LevelSetUtil(getContext(), llLevel, tv_level, AppStatus.ownUserInfo.getBaseLevel(), isVip,ivVip);
        levelSetUtil.setLevel();
    }

    /**
     * On the first call, sets up the horizontal layout, the spacing and the adapter over the
     * shared data list, with this fragment as item listener. Later calls only notify the adapter,
     * which relies on data being the same list object it was given.
     */
    private void setVisitorRecordList() {
        if(visitorRecordAdapter == null){
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvVisitorRecord.setLayoutManager(layoutManager);
            rvVisitorRecord.addItemDecoration(new RecyclerView.ItemDecoration(){
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Every item except the first gets a 15 dp left gap, so items are spaced 15 dp
                    // apart with no gap before the first one.
                    if(layoutParams.getViewAdapterPosition() > 0){
                        outRect.set(Utility.dip2px(getContext(),15),0,0,0);
                    }
                }
            });
            visitorRecordAdapter = new VisitorRecordAdapter(getContext(),data);
            rvVisitorRecord.setAdapter(visitorRecordAdapter);
            visitorRecordAdapter.setOnItemClickListener(this);
        }else{
            visitorRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches recent visitors into data and shows them. It is only requested for non-anchors from
     * initData.
     */
    private void getUserVisitor() {
        RequestParam param = new RequestParam(HttpAPI.getUserVisitor());
        HttpSender.enqueueGet(param, new JsonCallback<UserVisitorEntity>() {
            @Override
            public void onSuccess(UserVisitorEntity baseEntity) {
                if (isFinish) {//如果界面已经销毁，直接返回
                    return;
                }
                int code = baseEntity.getCode();
                if(code == Code.OK){
                    // The first response's list becomes data. Later responses clear and refill
                    // that same list, so the adapter keeps seeing current contents.
                    if(data == null){
                        data = baseEntity.getData();
                    }else{
                        data.clear();
                        data.addAll(baseEntity.getData());
                    }
                    // The adapter is built only once there is at least one visitor. After it
                    // exists, an empty response still refreshes it so old entries disappear.
                    // Example: a first empty response does nothing, and a later one with 3
                    // visitors builds the list.
                    if(data != null && (data.size() > 0 || visitorRecordAdapter != null)){
                        setVisitorRecordList();
                    }
                }else{
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }

        });

    }

    /**
     * Checks the network before calling the selected visitor. With neither mobile nor Wi-Fi, it
     * shows an info dialog and makes no call. With mobile only, the user must confirm first. With
     * Wi-Fi, it calls at once. Here "noNetwork" is true exactly when both checks are false.
     */
    public void checkUnavilable(){

        NetWorkUtil.NetWorkDetail netWorkDetail  = NetWorkUtil.getIns().getNetWorkDetail(getActivity());
        Log.i(TAG,"网络类型__"+netWorkDetail);

        // This message is used only for the no-network dialog below.
        String content = mActivity.getString(R.string.video_network_unavailable);
        boolean mobile = netWorkDetail.isMobile();
        boolean wifi = netWorkDetail.isWifi();
        boolean noNetwork = !mobile&&!wifi;
        if(noNetwork){
            new SimpleConfirmDialog.Builder(getActivity())
                    .setTileVisible(View.GONE)
                    .setContent(content)
                    .show();
        }else if(!wifi){

            showNotWifiConfirm();
        }else{
            startCall();
        }
    }

    /**
     * Asks for confirmation on a non-Wi-Fi network. Only the confirm button leads to startCall,
     * and cancelling places no call.
     */
    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(getActivity())
                .setTileVisible(View.GONE)
                .setContent(mActivity.getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                }).show();
    }
    /**
     * Calls the visitor chosen in onItemClick, unless it is the user's own id. The id is passed as
     * a Long along with the fixed arguments 6 and false.
     */
    private void startCall() {
        if (dataBean != null && dataBean.getId() != AppStatus.ownUserInfo.getUserId()) {
            ChatApplication.getInstance().sendVideoRequest(Long.valueOf(dataBean.getId()), 6,false);
        }
    }

    /**
     * Reuses one lazily created dialog. Its text is reset and its listener replaced on each show,
     * so opening it repeatedly does not stack dialogs.
     */
    private void showGotoChargeDialog() {
        if (goToChargeOrSendGiftsDialog == null) {
            goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(getContext());
        }
        // Points the user to VIP so they can learn who visited; the button opens the VIP page.
        goToChargeOrSendGiftsDialog.setContext(ApplicationUtils.getString(R.string.go_to_vip_known_who_see_you));
        goToChargeOrSendGiftsDialog.show();
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(getContext());
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder signature.
     */
    private void setAutograph() {
        if (TextUtils.isEmpty(AppStatus.ownUserInfo.getSignatures())) {
            tv_autograph.setText(mActivity.getString(R.string.no_signatures_me));
        } else {
            tv_autograph.setText(AppStatus.ownUserInfo.getSignatures());
        }
    }

    /**
     * Reloads the profile on every resume so changes made in child screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserProFile();
    }

    /**
     * Fragments switched with show/hide do not get onResume, so becoming visible again also
     * triggers a reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserProFile();
        }
    }

    /**
     * Registers this fragment for every row. The ids must match branches in onClick, or the tap
     * does nothing.
     */
    private void initListener() {
        alter_info_llt.setOnClickListener(this);
        sd_head_image.setOnClickListener(this);
        following_llt.setOnClickListener(this);
        fans_llt.setOnClickListener(this);
        rl_video_call_required.setOnClickListener(this);
        rl_voice_call_required.setOnClickListener(this);
        rl_audio_introduction.setOnClickListener(this);
        rl_secret_picture.setOnClickListener(this);
        rl_my_video.setOnClickListener(this);
        rl_top_fans.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_verification.setOnClickListener(this);
        rl_contact_us.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_share_reward.setOnClickListener(this);
        rl_help_center.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        level_rel.setOnClickListener(this);
        rl_vip_privileges.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);
        rlActivity.setOnClickListener(this);
        tvFansCountUser.setOnClickListener(this);
        tvFollowingCountUser.setOnClickListener(this);
        rl_account_certification.setOnClickListener(this);
        viewEquity.setOnClickListener(this);
        rl_sign_reward.setOnClickListener(this);
    }

    /**
     * Helper for child screens: returns info under result code 16 and finishes. The context must
     * be an Activity, since it is cast without a check.
     */
    public static void setResult(Context context, String info) {
        Intent intent = new Intent();
        intent.putExtra("info", info);
        ((Activity) context).setResult(16, intent);
        ((Activity) context).finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 is handled, the code setResult sends. Request 1 updates the video
        // price and 2 the voice price, e.g. info "30" becomes "30" plus the coins_min text.
        if (resultCode == 16) {
            String info = data.getStringExtra("info");
            if (requestCode == 1) {
                chat_price.setText(info+mActivity.getString(R.string.coins_min));
            }
            if (requestCode == 2) {
                voice_chat_price.setText(info+mActivity.getString(R.string.coins_min));
            }
        }
    }

    private int fansQuantity;
    private int followsQuantity;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.ll_user_follow_and_fans)
    LinearLayout llUserFollowAndFans;
    @BindView(R.id.ll_anchor_follow_and_fans)
    LinearLayout llAnchorFollowAndFans;
    Unbinder unbinder;
    @BindView(R.id.rl_activity)
    RelativeLayout rlActivity;
    @BindView(R.id.tv_hasNewVersion)
    TextView tvHasNewVersion;
    @BindView(R.id.rl_dynamic)
    RelativeLayout rlDynamic;
    @BindView(R.id.rv_visitorRecord)
    RecyclerView rvVisitorRecord;
    /**
     * Visitor picked in onItemClick. startCall reads it later, possibly after a confirm dialog.
     */
    private UserVisitorEntity.DataBean dataBean;
    @BindView(R.id.rl_visitorRecord)
    RelativeLayout rlVisitorRecord;
    @BindView(R.id.sd_left_head)
    SimpleDraweeView sdLeftHead;
    @BindView(R.id.sd_middle_head)
    SimpleDraweeView sdMiddleHead;
    @BindView(R.id.sd_right_head)
    SimpleDraweeView sdRightHead;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_fans_count_user)
    TextView tvFansCountUser;
    @BindView(R.id.tv_following_count_user)
    TextView tvFollowingCountUser;
    @BindView(R.id.tv_point_me_to_the_draw)
    TextView tvPointMeToTheDraw;
    @BindView(R.id.rl_my_equity)
    View viewEquity;
    @BindView(R.id.vw_for_anchor)
    View vwForAnchor;
    /**
     * Created on first use by showGotoChargeDialog and reused after that.
     */
    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;
    private Drawable drawableLeft;


    /**
     * All clicks are routed by view id. Ids with no branch do nothing. The call-price rows start
     * their screens through the activity with requests 1 and 2, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alter_info_llt) {
            AlterInfoActivity.startActivity(getActivity());
        } else if (id == R.id.sd_head_image) {
            UserPersonalInfoActivity.startActivity(getActivity(), AppStatus.ownUserInfo.getUserId());
        } else if (id == R.id.following_llt) {
            FollowListActivity.startActivity(getActivity());
        } else if (id == R.id.fans_llt) {
            FansActivity.startMyFansActivity(getActivity());
        } else if (id == R.id.tv_fans_count_user) {
            FansActivity.startMyFansActivity(getActivity());
        } else if (id == R.id.tv_following_count_user) {
            FollowListActivity.startActivity(getActivity());
        } else if (id == R.id.rl_video_call_required) {
            ChatPriceActivity.startActivity(getActivity());
        } else if (id == R.id.rl_voice_call_required) {
            VoiceChatPriceActivity.startActivity(getActivity(), AppStatus.ownUserInfo.isVoiceOpen());
        } else if (id == R.id.rl_audio_introduction) {
            AudioIntroductionActivity.startActivity(getActivity());
        } else if (id == R.id.rl_secret_picture) {
            SecretPictureActivity.startActivity(getActivity());
        } else if (id == R.id.rl_my_video) {
            MyVideoActivity.startActivity(getActivity());
        } else if (id == R.id.rl_top_fans) {
            GotoWebViewUtil.goToFansdevoterank(getContext(), AppStatus.ownUserInfo.getUserId());
        } else if (id == R.id.rl_recharge) {
            // The entry point is recorded in the shared AppStatus.pointId before recharge opens;
            // the VIP and visitor paths set their own values the same way.
            AppStatus.pointId = PointIdStatus.COINMYWALLET;
            RechargeActivity.startActivity(getActivity());
        } else if (id == R.id.level_rel) {
            GotoWebViewUtil.goToMylevel(getContext());
        } else if (id == R.id.rl_verification) {
            AnchorApplyActivity.startActivity(getActivity());
        } else if (id == R.id.rl_contact_us) {
            CallCenterActivity.startCallCenterActivity(getActivity());
        } else if (id == R.id.rl_weixin) {
            SettingWeixinActivity.openSettingWeixinActivity(getActivity());
        } else if (id == R.id.rl_account_certification) {
            BindingPhoneNumberOrWhchatActivity.startActivity(getActivity(), 2);
        } else if (id == R.id.rl_setting) {
            PersonSetttingActivity.startActivity(getActivity());
        } else if (id == R.id.rl_share_reward) {
            GotoWebViewUtil.goToShare(getContext());
        } else if (id == R.id.rl_my_equity) {
            WebViewActivity.startActivity(getContext(), "https://rewards.example/benefit", true);
        } else if (id == R.id.rl_dynamic) {
            TopicDynamicActivity.startActivity(getContext(), "");
        } else if (id == R.id.rl_help_center) {
            GotoWebViewUtil.goToHelpcenter(getContext());
        } else if (id == R.id.rl_sign_reward) {
            GotoWebViewUtil.gotoUserSignUrl(getContext());
        } else if (id == R.id.rl_update) {
            checkUpDate();
        } else if (id == R.id.rl_vip_privileges) {
            AppStatus.pointId = PointIdStatus.VIPINTRODUCE;
            GotoWebViewUtil.goToVip(getContext());
        } else if (id == R.id.rl_activity) {
            GotoWebViewUtil.goToLuckDraw(getContext());
        }
    }

    /**
     * Both string literals compared are equal, so the first branch runs and calls getAutoInfo with
     * the current version.
     */
    private void checkUpDate() {
        if ("android_official".equals("android_official")) {
            UpdateUtils.getAutoInfo(getContext(), false, AppStatus.versionName, true);
        } else if ("android_official".equals("android_google")) {
            UpdateUtils.doGoogleUpdate(getContext(), false, false);
        } else {//默认自动更新
            UpdateUtils.getAutoInfo(getContext(), false, AppStatus.versionName, true);
        }
    }

    /**
     * EventBus delivers this on the main thread, which is required because the handler builds and
     * shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent event) {
        // Only events with origin 6 open the recharge dialog. Others are ignored.
        if (event.getFromWhere() == 6) {
            showGoToRechargeDialog();
        }
    }


    //*********** 去充值的Dialog ***************************//

    private void showGoToRechargeDialog() {
        // A new dialog is built on each event, and the field keeps only the most recent one. The
        // click handler dismisses its own dialog after opening recharge.
        final GoToChargeDialog dialog = new GoToChargeDialog(getContext());
        goToChargeDialog = dialog;
        goToChargeDialog.setContext(mActivity.getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getContext());
                dialog.dismiss();
            }
        });
    }

    /**
     * Unbinding clears the ButterKnife view fields. Network callbacks that arrive later rely on
     * isFinish checks to avoid using them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The position indexes data, the same list the adapter shows. The visitor is stored before
     * branching so a later confirmed call uses it. If calls need VIP, the VIP dialog opens;
     * otherwise the network check runs and may place the call.
     */
    @Override
    public void onItemClick(View view, int position) {
        boolean isCallNeedVip = GotoWebViewUtil.isCallNeedVip();
        dataBean = data.get(position);
        if(!isCallNeedVip){
            AppStatus.pointId = PointIdStatus.COINVISITOR;
            checkUnavilable();
        }else{
            AppStatus.pointId = PointIdStatus.VISITOR;
            showGotoChargeDialog();
        }
    }
}

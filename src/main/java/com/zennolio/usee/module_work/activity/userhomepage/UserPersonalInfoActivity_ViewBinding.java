/*
 * Binds the views of UserPersonalInfoActivity into its fields and later releases them. The
 * constructor looks up each id under source and casts it. unbind nulls the same set of fields and
 * then drops target. Binding must happen before the activity touches these fields, and unbind may
 * run only once.
 */
package com.zennolio.usee.module_work.activity.userhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixderen.module.lib.view.PullScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;
import com.zennolio.usee.module_work.view.MyScrollViewpager;

/**
 * Generic over T so the binding can serve UserPersonalInfoActivity or a subclass of it.
 */
public class UserPersonalInfoActivity_ViewBinding<T extends UserPersonalInfoActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null here as a sign of a repeated
   * call.
   */
  protected T target;

  /**
   * UiThread marks that the lookups must run on the main thread. source is the root view searched
   * for every id.
   */
  @UiThread
  public UserPersonalInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup takes the id, a description used in the error message and the expected class.
    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type, so the layout and field types must agree.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rvStar = Utils.findRequiredViewAsType(source, R.id.rv_star, "field 'rvStar'", RecyclerView.class);
    target.rlVoiceCall = Utils.findRequiredViewAsType(source, R.id.rl_voice_call, "field 'rlVoiceCall'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    target.tvUserSignature = Utils.findRequiredViewAsType(source, R.id.tv_user_signature, "field 'tvUserSignature'", TextView.class);
    target.rlSignature = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'rlSignature'", RelativeLayout.class);
    target.rlSignatureAndAudioCall = Utils.findRequiredViewAsType(source, R.id.rl_signature_and_audio_call, "field 'rlSignatureAndAudioCall'", RelativeLayout.class);
    target.llVideoAndVoiceCallPrice = Utils.findRequiredViewAsType(source, R.id.ll_video_and_voice_call_price, "field 'llVideoAndVoiceCallPrice'", LinearLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.webMainLayout = Utils.findRequiredViewAsType(source, R.id.webMainLayout, "field 'webMainLayout'", RelativeLayout.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.rlBottomTianchong = Utils.findRequiredViewAsType(source, R.id.rl_bottom_tianchong, "field 'rlBottomTianchong'", RelativeLayout.class);
    target.tvChatType = Utils.findRequiredViewAsType(source, R.id.tv_chat_type, "field 'tvChatType'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.audioChatPrice = Utils.findRequiredViewAsType(source, R.id.audio_chat_price, "field 'audioChatPrice'", TextView.class);
    target.rlAudioCallRequired = Utils.findRequiredViewAsType(source, R.id.rl_audio_call_required, "field 'rlAudioCallRequired'", RelativeLayout.class);
    // The audio image is a Fresco SimpleDraweeView, so the layout must declare that view class for
    // this id.
    target.imgAudio = Utils.findRequiredViewAsType(source, R.id.img_audio, "field 'imgAudio'", SimpleDraweeView.class);
    target.tvPlayAudio = Utils.findRequiredViewAsType(source, R.id.tv_play_audio, "field 'tvPlayAudio'", TextView.class);
    target.llAudioCallIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_audio_call_introduce, "field 'llAudioCallIntroduce'", LinearLayout.class);
    target.ivIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.iv_is_online_or_not, "field 'ivIsOnlineOrNot'", ImageView.class);
    target.tvIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.tv_is_online_or_not, "field 'tvIsOnlineOrNot'", TextView.class);
    target.rlIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.rl_is_online_or_not, "field 'rlIsOnlineOrNot'", RelativeLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAddFollow = Utils.findRequiredViewAsType(source, R.id.tv_add_follow, "field 'tvAddFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.chatPrice = Utils.findRequiredViewAsType(source, R.id.chat_price, "field 'chatPrice'", TextView.class);
    target.rlVideoCallRequired = Utils.findRequiredViewAsType(source, R.id.rl_video_call_required, "field 'rlVideoCallRequired'", RelativeLayout.class);
    // PullScrollView comes from the shared lib module, and the layout must use this class for the
    // id or binding fails.
    target.pullScrollview = Utils.findRequiredViewAsType(source, R.id.pull_scrollview, "field 'pullScrollview'", PullScrollView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    target.ivSendMessage = Utils.findRequiredViewAsType(source, R.id.iv_send_message, "field 'ivSendMessage'", ImageView.class);
    target.ivSendGift = Utils.findRequiredViewAsType(source, R.id.iv_send_gift, "field 'ivSendGift'", ImageView.class);
    target.llVideoCall = Utils.findRequiredViewAsType(source, R.id.ll_video_call, "field 'llVideoCall'", LinearLayout.class);
    // The banner id must be a BGABanner in the layout.
    target.bannerContext = Utils.findRequiredViewAsType(source, R.id.banner_context, "field 'bannerContext'", BGABanner.class);
    // Bound as a LinearLayout, so the layout must declare rl_person_info_bottom as a LinearLayout.
    target.rlPersonInfoBottom = Utils.findRequiredViewAsType(source, R.id.rl_person_info_bottom, "field 'rlPersonInfoBottom'", LinearLayout.class);
    // The layout must use the module's MyScrollViewpager class for this id.
    target.personalInfoViewpager = Utils.findRequiredViewAsType(source, R.id.personal_info_viewpager, "field 'personalInfoViewpager'", MyScrollViewpager.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    // imgAsk is bound as a TextView, so the layout view with id imgAsk must be a TextView.
    target.imgAsk = Utils.findRequiredViewAsType(source, R.id.imgAsk, "field 'imgAsk'", TextView.class);
  }

  /**
   * CallSuper requires any override to call this method so the fields are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field lets the view tree be garbage collected once the activity is done.
    // The activity must not use these fields after unbind.
    target.tabLayout = null;
    target.rvStar = null;
    target.rlVoiceCall = null;
    target.tvLevel = null;
    target.llLevel = null;
    target.tvUserSignature = null;
    target.rlSignature = null;
    target.rlSignatureAndAudioCall = null;
    target.llVideoAndVoiceCallPrice = null;
    target.ivVip = null;
    target.webMainLayout = null;
    target.tvCall = null;
    target.rlBottomTianchong = null;
    target.tvChatType = null;
    target.ivVideo = null;
    target.audioChatPrice = null;
    target.rlAudioCallRequired = null;
    target.imgAudio = null;
    target.tvPlayAudio = null;
    target.llAudioCallIntroduce = null;
    target.ivIsOnlineOrNot = null;
    target.tvIsOnlineOrNot = null;
    target.rlIsOnlineOrNot = null;
    target.tvSignature = null;
    target.tvNickName = null;
    target.ivSex = null;
    target.tvAddFollow = null;
    target.tvFans = null;
    target.tvFansCount = null;
    target.rlHead = null;
    target.chatPrice = null;
    target.rlVideoCallRequired = null;
    target.pullScrollview = null;
    target.ivClose = null;
    target.rlClose = null;
    target.ivSendMessage = null;
    target.ivSendGift = null;
    target.llVideoCall = null;
    target.bannerContext = null;
    target.rlPersonInfoBottom = null;
    target.personalInfoViewpager = null;
    target.llBackground = null;
    target.imgAsk = null;

    // Clearing target arms the guard above for any later call.
    this.target = null;
  }
}

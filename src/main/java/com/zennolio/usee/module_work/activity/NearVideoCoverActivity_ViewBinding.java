/*
 * Binds NearVideoCoverActivity's fields to the views in source and routes clicks on eight of them
 * to methods on the activity. For each clickable view the constructor finds it, casts it into the
 * typed field, keeps the untyped view in a private field of this binder, and sets a
 * DebouncingOnClickListener that calls the target method with no arguments. The other views are
 * bound as fields only. unbind first nulls every target field, then uses the kept views to remove
 * the listeners and clears them as well. Like the other binders, it allows exactly one unbind.
 */
package com.zennolio.usee.module_work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_work.R;

public class NearVideoCoverActivity_ViewBinding<T extends NearVideoCoverActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners; unbind nulls the target fields before it
   * detaches anything, so it cannot reach the views through them.
   */
  private View shortVideoCloseView;
  private View ivHeadImageView;
  private View ivFollowOrNotView;
  private View tvCallView;
  private View ivSendMessageView;
  private View ivSendGiftView;
  private View rlVoiceCallView;
  private View llVideoCallView;

  @UiThread
  public NearVideoCoverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch holder for each clickable view in turn, before it is cast and stored.
    View view;
    target.itemShortVideoPreview = Utils.findRequiredViewAsType(source, R.id.item_short_video_preview, "field 'itemShortVideoPreview'", SimpleDraweeView.class);
    target.itemShortVideoPlayer = Utils.findRequiredViewAsType(source, R.id.item_short_video_player, "field 'itemShortVideoPlayer'", EmptyControlVideo.class);
    // Lookup and type check are split so the untyped view can be kept for unbind. The description
    // names both the field and the handler method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.short_video_close, "field 'shortVideoClose' and method 'onClick'");
    target.shortVideoClose = Utils.castView(view, R.id.short_video_close, "field 'shortVideoClose'", ImageView.class);
    shortVideoCloseView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The close view calls onClick with no argument, so the activity's handler gets no view.
        target.onClick();
      }
    });
    // The head image, follow toggle, call text, message, gift, voice call and video call views
    // below all follow the same find, cast, keep and listen pattern as the close view.
    view = Utils.findRequiredView(source, R.id.iv_head_image, "field 'ivHeadImage' and method 'headImageClicked'");
    target.ivHeadImage = Utils.castView(view, R.id.iv_head_image, "field 'ivHeadImage'", SimpleDraweeView.class);
    ivHeadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow_or_not, "field 'ivFollowOrNot' and method 'followOrNotClicked'");
    target.ivFollowOrNot = Utils.castView(view, R.id.iv_follow_or_not, "field 'ivFollowOrNot'", ImageView.class);
    ivFollowOrNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followOrNotClicked();
      }
    });
    // Display-only views: bound as fields with no listener, so unbind only nulls them.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.iv_is_online_or_not, "field 'ivIsOnlineOrNot'", ImageView.class);
    target.tvIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.tv_is_online_or_not, "field 'tvIsOnlineOrNot'", TextView.class);
    target.llShapeIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.ll_shape_is_online_or_not, "field 'llShapeIsOnlineOrNot'", LinearLayout.class);
    target.imgLookInfo = Utils.findRequiredViewAsType(source, R.id.img_look_info, "field 'imgLookInfo'", ImageView.class);
    target.imgLookInfoClose = Utils.findRequiredViewAsType(source, R.id.img_look_info_close, "field 'imgLookInfoClose'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvAssessmentLeft = Utils.findRequiredViewAsType(source, R.id.tv_assessment_left, "field 'tvAssessmentLeft'", TextView.class);
    target.tvAssessmentRight = Utils.findRequiredViewAsType(source, R.id.tv_assessment_right, "field 'tvAssessmentRight'", TextView.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'tvCallClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_message, "field 'ivSendMessage' and method 'sendMessageClicked'");
    target.ivSendMessage = Utils.castView(view, R.id.iv_send_message, "field 'ivSendMessage'", ImageView.class);
    ivSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_gift, "field 'ivSendGift' and method 'sendGiftClicked'");
    target.ivSendGift = Utils.castView(view, R.id.iv_send_gift, "field 'ivSendGift'", ImageView.class);
    ivSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGiftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice_call, "field 'rlVoiceCall' and method 'voiceCallClicked'");
    target.rlVoiceCall = Utils.castView(view, R.id.rl_voice_call, "field 'rlVoiceCall'", RelativeLayout.class);
    rlVoiceCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_call, "field 'llVideoCall' and method 'videoCallClicked'");
    target.llVideoCall = Utils.castView(view, R.id.ll_video_call, "field 'llVideoCall'", LinearLayout.class);
    llVideoCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCallClicked();
      }
    });
    // The last three layouts are also display-only fields.
    target.rlPersonInfoBottom = Utils.findRequiredViewAsType(source, R.id.rl_person_info_bottom, "field 'rlPersonInfoBottom'", LinearLayout.class);
    target.itemShortVideoPlayerLayout = Utils.findRequiredViewAsType(source, R.id.item_short_video_player_layout, "field 'itemShortVideoPlayerLayout'", FrameLayout.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all 23 target fields, including the eight clickable ones whose listeners are removed
    // below.
    target.itemShortVideoPreview = null;
    target.itemShortVideoPlayer = null;
    target.shortVideoClose = null;
    target.ivHeadImage = null;
    target.ivFollowOrNot = null;
    target.tvNickName = null;
    target.ivIsOnlineOrNot = null;
    target.tvIsOnlineOrNot = null;
    target.llShapeIsOnlineOrNot = null;
    target.imgLookInfo = null;
    target.imgLookInfoClose = null;
    target.tvSign = null;
    target.tvAssessmentLeft = null;
    target.tvAssessmentRight = null;
    target.llProfile = null;
    target.tvCall = null;
    target.ivSendMessage = null;
    target.ivSendGift = null;
    target.rlVoiceCall = null;
    target.llVideoCall = null;
    target.rlPersonInfoBottom = null;
    target.itemShortVideoPlayerLayout = null;
    target.llBackground = null;

    // Removing each listener drops its reference to the captured activity; the kept view is then
    // cleared so that the binder holds no views.
    shortVideoCloseView.setOnClickListener(null);
    shortVideoCloseView = null;
    ivHeadImageView.setOnClickListener(null);
    ivHeadImageView = null;
    ivFollowOrNotView.setOnClickListener(null);
    ivFollowOrNotView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    ivSendMessageView.setOnClickListener(null);
    ivSendMessageView = null;
    ivSendGiftView.setOnClickListener(null);
    ivSendGiftView = null;
    rlVoiceCallView.setOnClickListener(null);
    rlVoiceCallView = null;
    llVideoCallView.setOnClickListener(null);
    llVideoCallView = null;

    // Cleared last so that the guard rejects any later unbind.
    this.target = null;
  }
}

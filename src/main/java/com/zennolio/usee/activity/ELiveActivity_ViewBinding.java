/*
 * Binds the live screen's views to the activity's fields and routes three icons to its gift,
 * report and close methods. The constructor finds each view by id, keeps the three clickable ones
 * in view fields and attaches debouncing click listeners to them. unbind nulls the activity's
 * fields, detaches those listeners and clears the target, so a second call throws.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.wdiget.EGiftControlLayout;

public class ELiveActivity_ViewBinding<T extends ELiveActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296735;

  private View view2131296757;

  private View view2131296732;

  @UiThread
  public ELiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgHeadBg = Utils.findRequiredViewAsType(source, R.id.img_head_bg, "field 'imgHeadBg'", SimpleDraweeView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.videoPlay, "field 'videoPlay'", EmptyControlVideo.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.messageRecyclerview = Utils.findRequiredViewAsType(source, R.id.message_recyclerview, "field 'messageRecyclerview'", RecyclerView.class);
    target.etChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'etChat'", EditText.class);
    // The view is looked up untyped first so that one lookup serves both the field cast and the
    // click listener. The description names both, and it appears in the error if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.img_gift, "field 'imgGift' and method 'sendGift'");
    target.imgGift = Utils.castView(view, R.id.img_gift, "field 'imgGift'", ImageView.class);
    view2131296735 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap does not run sendGift twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGift();
      }
    });
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_report, "field 'imgReport' and method 'report'");
    target.imgReport = Utils.castView(view, R.id.img_report, "field 'imgReport'", ImageView.class);
    view2131296757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'exit'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayout'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.rlGiftContainer = Utils.findRequiredViewAsType(source, R.id.rl_gift_container, "field 'rlGiftContainer'", EGiftControlLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before it reaches the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imgHeadBg = null;
    target.videoPlay = null;
    target.tvTitle = null;
    target.messageRecyclerview = null;
    target.etChat = null;
    target.imgGift = null;
    target.llInput = null;
    target.imgReport = null;
    target.imgClose = null;
    target.llLayout = null;
    target.tvSend = null;
    target.rlGiftContainer = null;

    // Detaching the listeners means the anonymous classes, which capture the target, no longer
    // keep the activity reachable through these views after unbind.
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131296732.setOnClickListener(null);
    view2131296732 = null;

    this.target = null;
  }
}

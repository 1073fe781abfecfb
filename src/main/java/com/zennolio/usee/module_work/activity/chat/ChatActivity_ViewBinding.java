/*
 * Connects a ChatActivity to its layout: the constructor looks up each required view in the source
 * view and stores it in the activity's fields. It also attaches debounced click listeners to the
 * right image, the WeChat icon and the send-gift icon, each forwarding to one of the activity's
 * handler methods. The three clickable views are kept here as well so that unbind() can detach
 * their listeners. unbind() may run only once, after which every bound field of the activity is
 * null.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.GiftControlLayout;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the click listener from this view; the same holds for the two
   * fields below.
   */
  private View view2131493299;

  private View view2131493410;

  private View view2131493395;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description string if the id is missing, so
    // binding fails on a layout without any one of these views.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onclickRight'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    view2131493299 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly on a previous one, so rapid
    // taps do not call onclickRight repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickRight();
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.giftControlLayout = Utils.findRequiredViewAsType(source, R.id.rl_gift_container, "field 'giftControlLayout'", GiftControlLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'loading'", SimpleDraweeView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'tipView'", TextView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayout'", LinearLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'wechatClick'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    view2131493410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_gift, "field 'ivSendGift' and method 'sendGiftClick'");
    target.ivSendGift = Utils.castView(view, R.id.iv_send_gift, "field 'ivSendGift'", ImageView.class);
    view2131493395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGiftClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views.
    target.imgRight = null;
    target.recyclerview = null;
    target.rootView = null;
    target.giftControlLayout = null;
    target.refreshLayout = null;
    target.loading = null;
    target.tipView = null;
    target.llLayout = null;
    target.tvNotice = null;
    target.llNotice = null;
    target.ivWechat = null;
    target.ivSendGift = null;

    // Removing the listeners stops the views from referring back to the activity through the click
    // callbacks.
    view2131493299.setOnClickListener(null);
    view2131493299 = null;
    view2131493410.setOnClickListener(null);
    view2131493410 = null;
    view2131493395.setOnClickListener(null);
    view2131493395 = null;

    this.target = null;
  }
}

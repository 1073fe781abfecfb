/*
 * Connects an EMainActivity to its views. The constructor looks up each view id in source, casts
 * the view to the field's type and stores it on the target. unbind later clears those fields and
 * the target. The calls must come in that order, and unbind must run only once, because a second
 * call finds target null and throws.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;

@SuppressWarnings("unchecked")
public class EMainActivity_ViewBinding<T extends EMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // field name is used only in that error message.
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", SimpleDraweeView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", LinearLayout.class);
    target.rankIcon = Utils.findRequiredViewAsType(source, R.id.rank_icon, "field 'rankIcon'", SimpleDraweeView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    // This is the only optional lookup, so rbRank is left null rather than failing when the layout
    // has no rb_rank view.
    target.rbRank = Utils.findOptionalViewAsType(source, R.id.rb_rank, "field 'rbRank'", LinearLayout.class);
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.message_icon, "field 'messageIcon'", SimpleDraweeView.class);
    target.tvThrid = Utils.findRequiredViewAsType(source, R.id.tv_thrid, "field 'tvThrid'", TextView.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'rbMessage'", LinearLayout.class);
    target.myIcon = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'myIcon'", SimpleDraweeView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rbMy'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    target.eContent = Utils.findRequiredViewAsType(source, R.id.e_content, "field 'eContent'", LinearLayout.class);
    target.secretIcon = Utils.findRequiredViewAsType(source, R.id.secret_icon, "field 'secretIcon'", SimpleDraweeView.class);
    target.tvSecret = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'tvSecret'", TextView.class);
    target.rbSecret = Utils.findRequiredViewAsType(source, R.id.rb_secret, "field 'rbSecret'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views; clearing target last makes
    // a repeated unbind fail at the check above.
    target.videoIcon = null;
    target.tvFirst = null;
    target.rbVideo = null;
    target.rankIcon = null;
    target.tvSecond = null;
    target.rbRank = null;
    target.messageIcon = null;
    target.tvThrid = null;
    target.rbMessage = null;
    target.myIcon = null;
    target.tvFour = null;
    target.rbMy = null;
    target.tabLayout = null;
    target.eContent = null;
    target.secretIcon = null;
    target.tvSecret = null;
    target.rbSecret = null;
    target.bottom = null;

    this.target = null;
  }
}

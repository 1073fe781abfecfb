/*
 * ButterKnife binder for MainActivity that fills the activity's tab, icon, label and layout fields
 * from source and clears them on unbind. Only fields are bound; no click listeners are set here,
 * so unbind has nothing to detach and just nulls each field. Each lookup is required and
 * type-checked, so the layout must contain every id with a matching view class or the constructor
 * throws.
 */
package com.zennolio.usee.module_work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which makes a second unbind
   * throw.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The icon and container for each tab are bound as separate fields, the icon as a
    // SimpleDraweeView and the container as a LinearLayout.
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", SimpleDraweeView.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", LinearLayout.class);
    target.rankIcon = Utils.findRequiredViewAsType(source, R.id.rank_icon, "field 'rankIcon'", SimpleDraweeView.class);
    target.rbRank = Utils.findRequiredViewAsType(source, R.id.rb_rank, "field 'rbRank'", LinearLayout.class);
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.message_icon, "field 'messageIcon'", SimpleDraweeView.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'rbMessage'", LinearLayout.class);
    target.myIcon = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'myIcon'", SimpleDraweeView.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rbMy'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    // The id tv_thrid is used exactly as spelled, and must match the layout's id for the lookup to
    // succeed.
    target.tvThrid = Utils.findRequiredViewAsType(source, R.id.tv_thrid, "field 'tvThrid'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    // Here the field names differ from the ids: mSecretBtn comes from rb_secret,
    // mSecretSimpleDraweeView from secret_icon, and mSecretTv from tv_secret. Error messages quote
    // the field, not the id.
    target.mSecretBtn = Utils.findRequiredViewAsType(source, R.id.rb_secret, "field 'mSecretBtn'", LinearLayout.class);
    target.mSecretSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.secret_icon, "field 'mSecretSimpleDraweeView'", SimpleDraweeView.class);
    target.mSecretTv = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'mSecretTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 18 fields set in the constructor, so the activity keeps no view references
    // after unbinding.
    target.videoIcon = null;
    target.rbVideo = null;
    target.rankIcon = null;
    target.rbRank = null;
    target.messageIcon = null;
    target.rbMessage = null;
    target.myIcon = null;
    target.rbMy = null;
    target.tabLayout = null;
    target.bottom = null;
    target.content = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvThrid = null;
    target.tvFour = null;
    target.mSecretBtn = null;
    target.mSecretSimpleDraweeView = null;
    target.mSecretTv = null;

    // Cleared last so that the guard above catches a repeat call.
    this.target = null;
  }
}

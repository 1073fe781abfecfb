/*
 * Wires each view field of an OTONormalFragment to the matching child of its inflated layout for
 * ButterKnife, and clears those fields again on unbind. The constructor does every lookup at once,
 * so all 23 views must exist in the layout with the declared types. unbind must run only once,
 * after the fragment's view is gone, and it leaves the binder with no target.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.animation.CountAnimatorView;
import com.zennolio.usee.module_work.chat.countdownview.CountDownView;

/**
 * The type parameter lets a subclass of OTONormalFragment reuse this binder, since it only touches
 * fields declared on OTONormalFragment.
 */
public class OTONormalFragment_ViewBinding<T extends OTONormalFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. The constructor sets it and unbind clears it to null, so
   * null also marks a binder that is already unbound.
   */
  protected T target;

  /**
   * Must run on the main thread; source is the root view searched for each id.
   */
  @UiThread
  public OTONormalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts it. It throws
    // IllegalStateException naming the quoted field when the view is absent or of another type, so
    // a layout change fails here rather than as a later null.
    target.normalTvName = Utils.findRequiredViewAsType(source, R.id.normal_tv_name, "field 'normalTvName'", TextView.class);
    target.coinInfo = Utils.findRequiredViewAsType(source, R.id.coin_info, "field 'coinInfo'", TextView.class);
    target.btnBeautify = Utils.findRequiredViewAsType(source, R.id.btn_beautify, "field 'btnBeautify'", LinearLayout.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", LinearLayout.class);
    target.btnReversal = Utils.findRequiredViewAsType(source, R.id.btn_reversal, "field 'btnReversal'", LinearLayout.class);
    target.btnMegaphone = Utils.findRequiredViewAsType(source, R.id.btn_megaphone, "field 'btnMegaphone'", LinearLayout.class);
    target.btnSendGift = Utils.findRequiredViewAsType(source, R.id.btn_send_gift, "field 'btnSendGift'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlHandFreeOrNot = Utils.findRequiredViewAsType(source, R.id.rl_hand_free_or_not, "field 'rlHandFreeOrNot'", RelativeLayout.class);
    target.rlQuietOrNot = Utils.findRequiredViewAsType(source, R.id.rl_quiet_or_not, "field 'rlQuietOrNot'", RelativeLayout.class);
    target.ivHandFreeOrNot = Utils.findRequiredViewAsType(source, R.id.iv_hand_free_or_not, "field 'ivHandFreeOrNot'", ImageView.class);
    target.iv_megaphone = Utils.findRequiredViewAsType(source, R.id.iv_megaphone, "field 'iv_megaphone'", ImageView.class);
    target.ivQuietOrNot = Utils.findRequiredViewAsType(source, R.id.iv_quiet_or_not, "field 'ivQuietOrNot'", ImageView.class);
    target.tvAddFollow = Utils.findRequiredViewAsType(source, R.id.tv_add_follow, "field 'tvAddFollow'", TextView.class);
    // tvTime is bound as a Chronometer, so the layout's tv_time element must be a Chronometer or a
    // subclass of it.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", Chronometer.class);
    target.tvWaitConnect = Utils.findRequiredViewAsType(source, R.id.tv_wait_connect, "field 'tvWaitConnect'", TextView.class);
    target.icBeautify = Utils.findRequiredViewAsType(source, R.id.ic_beautify, "field 'icBeautify'", ImageView.class);
    target.icReversal = Utils.findRequiredViewAsType(source, R.id.ic_reversal, "field 'icReversal'", ImageView.class);
    target.icGame = Utils.findRequiredViewAsType(source, R.id.ic_game, "field 'icGame'", ImageView.class);
    // These are custom views from the module's own packages, and the layout must declare these
    // classes for the cast to pass.
    target.tvGameCountDownTime = Utils.findRequiredViewAsType(source, R.id.tv_game_count_down_time, "field 'tvGameCountDownTime'", CountDownView.class);
    target.tvGameTime = Utils.findRequiredViewAsType(source, R.id.tv_game_time, "field 'tvGameTime'", TextView.class);
    target.tvCancleGame = Utils.findRequiredViewAsType(source, R.id.tv_cancle_game, "field 'tvCancleGame'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'countView'", CountAnimatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the fragment's references to the destroyed view tree. Code that
    // touches these fields after unbind gets a NullPointerException.
    target.normalTvName = null;
    target.coinInfo = null;
    target.btnBeautify = null;
    target.btnRefuse = null;
    target.btnReversal = null;
    target.btnMegaphone = null;
    target.btnSendGift = null;
    target.llBottom = null;
    target.rlHandFreeOrNot = null;
    target.rlQuietOrNot = null;
    target.ivHandFreeOrNot = null;
    target.iv_megaphone = null;
    target.ivQuietOrNot = null;
    target.tvAddFollow = null;
    target.tvTime = null;
    target.tvWaitConnect = null;
    target.icBeautify = null;
    target.icReversal = null;
    target.icGame = null;
    target.tvGameCountDownTime = null;
    target.tvGameTime = null;
    target.tvCancleGame = null;
    target.countView = null;

    // Clearing target arms the guard above for any later call.
    this.target = null;
  }
}

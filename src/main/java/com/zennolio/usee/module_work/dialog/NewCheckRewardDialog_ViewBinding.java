/*
 * Links the annotated view fields of NewCheckRewardDialog to the views under a given root, as
 * ButterKnife.bind(this, contentView) in that dialog requires. The constructor fills every field
 * by id and expected type. unbind sets them back to null. The two calls run once each and in that
 * order, and a second unbind throws.
 */
package com.zennolio.usee.module_work.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

/**
 * The generic bound lets the same binding serve the dialog and any subclass of it.
 */
public class NewCheckRewardDialog_ViewBinding<T extends NewCheckRewardDialog> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public NewCheckRewardDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id, casts the view to the named class, and fails with
    // the quoted field description in its message if the view is absent. A layout missing any of
    // these ids therefore stops the dialog at bind time.
    target.tvOnlyCoin = Utils.findRequiredViewAsType(source, R.id.tv_only_coin, "field 'tvOnlyCoin'", TextView.class);
    target.ivOnlyCoin = Utils.findRequiredViewAsType(source, R.id.iv_only_coin, "field 'ivOnlyCoin'", SimpleDraweeView.class);
    target.llOnlyCoin = Utils.findRequiredViewAsType(source, R.id.ll_only_coin, "field 'llOnlyCoin'", LinearLayout.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.ivCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'ivCoin'", SimpleDraweeView.class);
    target.llCoin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", SimpleDraweeView.class);
    target.llCoinAndGift = Utils.findRequiredViewAsType(source, R.id.ll_coin_and_gift, "field 'llCoinAndGift'", LinearLayout.class);
    target.tvDialyCheckDescribe = Utils.findRequiredViewAsType(source, R.id.tv_dialy_check_describe, "field 'tvDialyCheckDescribe'", TextView.class);
    target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.tv_check_in, "field 'tvCheckIn'", TextView.class);
    target.rlCheckReward = Utils.findRequiredViewAsType(source, R.id.rl_check_reward, "field 'rlCheckReward'", LinearLayout.class);
    target.singInClose = Utils.findRequiredViewAsType(source, R.id.sing_in_close, "field 'singInClose'", ImageView.class);
    target.tvTotalCheckDay = Utils.findRequiredViewAsType(source, R.id.tv_total_check_day, "field 'tvTotalCheckDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the dialog's references to its views so they can be released along
    // with the layout.
    target.tvOnlyCoin = null;
    target.ivOnlyCoin = null;
    target.llOnlyCoin = null;
    target.tvCoin = null;
    target.ivCoin = null;
    target.llCoin = null;
    target.ivGift = null;
    target.llCoinAndGift = null;
    target.tvDialyCheckDescribe = null;
    target.tvCheckIn = null;
    target.rlCheckReward = null;
    target.singInClose = null;
    target.tvTotalCheckDay = null;

    this.target = null;
  }
}

/*
 * Binds RechargeActivity's view fields and click handlers to views found in a given source view.
 * The constructor looks up each required view by id, casts it to the field's type and assigns it
 * to the target. For the four clickable views it also installs a DebouncingOnClickListener that
 * calls the matching handler, and keeps the view in a field of its own. unbind nulls every field
 * the constructor set, detaches those four listeners and clears the target, so a second call
 * throws.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

/**
 * The generic bound lets the binding serve subclasses of RechargeActivity as well.
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view so unbind can remove its listener; the field name carries no meaning
   * for callers.
   */
  private View view2131493476;

  private View view2131493477;

  private View view2131493744;

  private View view2131493696;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    // The lookup and the cast are split because the same view is needed both as the field value
    // and as the click target.
    view = Utils.findRequiredView(source, R.id.ll_pay_by_alipay, "field 'llPayByAlipay' and method 'onPaybyalipayClicked'");
    target.llPayByAlipay = Utils.castView(view, R.id.ll_pay_by_alipay, "field 'llPayByAlipay'", LinearLayout.class);
    view2131493476 = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, which forwards
    // to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaybyalipayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_by_other, "field 'llPayByOther' and method 'onPaybyotherClicked'");
    target.llPayByOther = Utils.castView(view, R.id.ll_pay_by_other, "field 'llPayByOther'", LinearLayout.class);
    view2131493477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaybyotherClicked();
      }
    });
    target.rechargePrice = Utils.findRequiredViewAsType(source, R.id.recharge_price, "field 'rechargePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_total_flow, "field 'rlTotalFlow' and method 'onTotalFlowClicked'");
    target.rlTotalFlow = Utils.castView(view, R.id.rl_total_flow, "field 'rlTotalFlow'", RelativeLayout.class);
    view2131493744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalFlowClicked();
      }
    });
    target.tvIncomeBalance = Utils.findRequiredViewAsType(source, R.id.tv_income_balance, "field 'tvIncomeBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_income_balance, "field 'rlIncomeBalance' and method 'onIncomeBalanceClicked'");
    target.rlIncomeBalance = Utils.castView(view, R.id.rl_income_balance, "field 'rlIncomeBalance'", RelativeLayout.class);
    view2131493696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncomeBalanceClicked();
      }
    });
    target.llForAnchor = Utils.findRequiredViewAsType(source, R.id.ll_for_anchor, "field 'llForAnchor'", LinearLayout.class);
    target.tvGifts = Utils.findRequiredViewAsType(source, R.id.tv_gifts, "field 'tvGifts'", TextView.class);
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
    target.llForUser = Utils.findRequiredViewAsType(source, R.id.ll_for_user, "field 'llForUser'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.tvFreeMoney = Utils.findRequiredViewAsType(source, R.id.tv_free_money, "field 'tvFreeMoney'", TextView.class);
    target.ivWenhao = Utils.findRequiredViewAsType(source, R.id.iv_wenhao, "field 'ivWenhao'", ImageView.class);
    target.tvMoneyGetReason = Utils.findRequiredViewAsType(source, R.id.tv_money_get_reason, "field 'tvMoneyGetReason'", TextView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so this check makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleCenterText = null;
    target.titleBack = null;
    target.titleLeftBtn = null;
    target.rlBack = null;
    target.titleRightBtn = null;
    target.pickerImagePreviewPhotosSelect = null;
    target.titleLayout = null;
    target.tvAllMoney = null;
    target.llPayByAlipay = null;
    target.llPayByOther = null;
    target.rechargePrice = null;
    target.rlTotalFlow = null;
    target.tvIncomeBalance = null;
    target.rlIncomeBalance = null;
    target.llForAnchor = null;
    target.tvGifts = null;
    target.rvGift = null;
    target.llForUser = null;
    target.content = null;
    target.tvFreeMoney = null;
    target.ivWenhao = null;
    target.tvMoneyGetReason = null;
    target.llBackground = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable.
    view2131493476.setOnClickListener(null);
    view2131493476 = null;
    view2131493477.setOnClickListener(null);
    view2131493477 = null;
    view2131493744.setOnClickListener(null);
    view2131493744 = null;
    view2131493696.setOnClickListener(null);
    view2131493696 = null;

    this.target = null;
  }
}

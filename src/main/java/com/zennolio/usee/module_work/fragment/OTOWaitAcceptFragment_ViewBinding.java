/*
 * Connects OTOWaitAcceptFragment's @BindView fields to the views of its inflated layout and clears
 * them again on unbind. ButterKnife.bind in the fragment's onCreateView creates it, and
 * onDestroyView calls unbind. All 17 lookups happen in the constructor, so the layout must contain
 * each id with the declared type.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

/**
 * Generic over T so that subclasses of the fragment bind through this class too; it only touches
 * fields declared on OTOWaitAcceptFragment.
 */
public class OTOWaitAcceptFragment_ViewBinding<T extends OTOWaitAcceptFragment> implements Unbinder {
  /**
   * Set by the constructor and null after unbind.
   */
  protected T target;

  /**
   * Runs on the UI thread only; source is the root returned by inflate.
   */
  @UiThread
  public OTOWaitAcceptFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type, so mismatches fail at bind time. imgHead must be a Fresco SimpleDraweeView
    // because FrescoUtil.loadUrl is given it.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", SimpleDraweeView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.btnBeautify = Utils.findRequiredViewAsType(source, R.id.btn_beautify, "field 'btnBeautify'", LinearLayout.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", LinearLayout.class);
    target.btnReversal = Utils.findRequiredViewAsType(source, R.id.btn_reversal, "field 'btnReversal'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlBottomRequest = Utils.findRequiredViewAsType(source, R.id.rl_bottom_request, "field 'rlBottomRequest'", RelativeLayout.class);
    target.responseHangUp = Utils.findRequiredViewAsType(source, R.id.response_hang_up, "field 'responseHangUp'", LinearLayout.class);
    target.responseBeautity = Utils.findRequiredViewAsType(source, R.id.response_beautity, "field 'responseBeautity'", LinearLayout.class);
    target.responseAccept = Utils.findRequiredViewAsType(source, R.id.response_accept, "field 'responseAccept'", LinearLayout.class);
    target.llBottomResponse = Utils.findRequiredViewAsType(source, R.id.ll_bottom_response, "field 'llBottomResponse'", LinearLayout.class);
    target.rlBottomResponse = Utils.findRequiredViewAsType(source, R.id.rl_bottom_response, "field 'rlBottomResponse'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    target.icBeautify = Utils.findRequiredViewAsType(source, R.id.ic_beautify, "field 'icBeautify'", ImageView.class);
    target.icReversal = Utils.findRequiredViewAsType(source, R.id.ic_reversal, "field 'icReversal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, which is why the fragment calls unbind only from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, so a click handler or initView run after
    // onDestroyView would hit a null.
    target.imgHead = null;
    target.tvStatus = null;
    target.tvName = null;
    target.btnBeautify = null;
    target.btnRefuse = null;
    target.btnReversal = null;
    target.llBottom = null;
    target.rlBottomRequest = null;
    target.responseHangUp = null;
    target.responseBeautity = null;
    target.responseAccept = null;
    target.llBottomResponse = null;
    target.rlBottomResponse = null;
    target.tvLevel = null;
    target.tvCoins = null;
    target.icBeautify = null;
    target.icReversal = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }
}

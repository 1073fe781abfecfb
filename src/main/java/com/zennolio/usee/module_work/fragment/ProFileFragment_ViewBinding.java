/*
 * Connects ProFileFragment's profile-screen fields to views in its layout and sends clicks on the
 * user-impression row to the fragment's onViewClicked. The constructor looks up each view by id
 * under the given root, assigns it to the matching target field, and keeps the one clickable view
 * so that unbind can detach its listener. unbind must be called exactly once: it nulls every bound
 * field, removes the listener and drops the target. A second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

/**
 * One instance serves one target and one inflated view tree. The fragment calls unbind when that
 * tree is torn down.
 */
public class ProFileFragment_ViewBinding<T extends ProFileFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * Holds the row that received a click listener, so that unbind can detach the listener without
   * looking the view up again.
   */
  private View view2131493747;

  @UiThread
  public ProFileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivVerticalLine = Utils.findRequiredViewAsType(source, R.id.iv_vertical_line, "field 'ivVerticalLine'", ImageView.class);
    target.tvAssessmentRight = Utils.findRequiredViewAsType(source, R.id.tv_assessment_right, "field 'tvAssessmentRight'", TextView.class);
    target.tvAssessmentLeft = Utils.findRequiredViewAsType(source, R.id.tv_assessment_left, "field 'tvAssessmentLeft'", TextView.class);
    target.rlSelfAssessment = Utils.findRequiredViewAsType(source, R.id.rl_self_assessment, "field 'rlSelfAssessment'", RelativeLayout.class);
    target.tvImpressionRight = Utils.findRequiredViewAsType(source, R.id.tv_impression_right, "field 'tvImpressionRight'", TextView.class);
    target.tvImpressionLeft = Utils.findRequiredViewAsType(source, R.id.tv_impression_left, "field 'tvImpressionLeft'", TextView.class);
    target.ivMoreUserImpression = Utils.findRequiredViewAsType(source, R.id.iv_more_user_impression, "field 'ivMoreUserImpression'", ImageView.class);
    // This view is both stored in a field and given a listener, so it is found once as a plain
    // View and cast separately. The error text therefore names both uses.
    view = Utils.findRequiredView(source, R.id.rl_user_impression, "field 'rlUserImpression' and method 'onViewClicked'");
    target.rlUserImpression = Utils.castView(view, R.id.rl_user_impression, "field 'rlUserImpression'", RelativeLayout.class);
    view2131493747 = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so fast repeated taps do not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the constructor's final parameter rather than the field. The listener is detached
        // in unbind before the field is cleared.
        target.onViewClicked();
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvRateOfConnection = Utils.findRequiredViewAsType(source, R.id.tv_rate_of_connection, "field 'tvRateOfConnection'", TextView.class);
    target.rlRateOfConnection = Utils.findRequiredViewAsType(source, R.id.rl_rate_of_connection, "field 'rlRateOfConnection'", RelativeLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.rlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.rlHeight = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rlHeight'", RelativeLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    target.llPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_personal_info, "field 'llPersonalInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding, which would otherwise fail later on the already-nulled
    // click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each view reference lets the fragment outlive its views without keeping the old
    // layout in memory.
    target.ivVerticalLine = null;
    target.tvAssessmentRight = null;
    target.tvAssessmentLeft = null;
    target.rlSelfAssessment = null;
    target.tvImpressionRight = null;
    target.tvImpressionLeft = null;
    target.ivMoreUserImpression = null;
    target.rlUserImpression = null;
    target.tvId = null;
    target.tvRateOfConnection = null;
    target.rlRateOfConnection = null;
    target.tvAge = null;
    target.rlAge = null;
    target.tvHeight = null;
    target.rlHeight = null;
    target.tvCountry = null;
    target.rlCountry = null;
    target.llPersonalInfo = null;

    // Removing the listener breaks the link from the view back to the target through the anonymous
    // class.
    view2131493747.setOnClickListener(null);
    view2131493747 = null;

    this.target = null;
  }
}

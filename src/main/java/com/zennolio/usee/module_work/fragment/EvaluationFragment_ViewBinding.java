/*
 * Binds EvaluationFragment's seven required views from an inflated layout into its fields, and
 * unbind clears them again. Each lookup names its field, so a view that is missing or of the wrong
 * type fails at bind time with that name. unbind may run only once.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class EvaluationFragment_ViewBinding<T extends EvaluationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivVerticalLine = Utils.findRequiredViewAsType(source, R.id.iv_vertical_line, "field 'ivVerticalLine'", ImageView.class);
    target.tvDislike = Utils.findRequiredViewAsType(source, R.id.tv_dislike, "field 'tvDislike'", TextView.class);
    target.ivDislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'ivDislike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.rvEvaluationList = Utils.findRequiredViewAsType(source, R.id.rv_evaluation_list, "field 'rvEvaluationList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding the destroyed views after its view is
    // gone.
    target.ivVerticalLine = null;
    target.tvDislike = null;
    target.ivDislike = null;
    target.tvLike = null;
    target.ivLike = null;
    target.rvEvaluationList = null;
    target.tvNoData = null;

    this.target = null;
  }
}

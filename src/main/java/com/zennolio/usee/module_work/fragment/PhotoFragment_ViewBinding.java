/*
 * Connects PhotoFragment's four view fields to its layout and routes taps on the save button to
 * the fragment's onViewClicked. The button view is kept in its own field so that unbind can remove
 * the listener set on it.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class PhotoFragment_ViewBinding<T extends PhotoFragment> implements Unbinder {
  protected T target;

  private View view2131493778;

  @UiThread
  public PhotoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvSecretPicture = Utils.findRequiredViewAsType(source, R.id.rv_secret_picture, "field 'rvSecretPicture'", RecyclerView.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    // One lookup serves both the saveButton field and the click handler; the cast to TextView is
    // checked separately.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onViewClicked'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", TextView.class);
    view2131493778 = view;
    // Butter Knife's debouncing listener drops taps that follow too closely on one it has already
    // handled, so rapid taps start only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSecretPicture = null;
    target.tvNodataTip = null;
    target.saveButton = null;
    target.rlNoData = null;

    // Detaching the listener keeps the button from calling back into a fragment whose views have
    // been released.
    view2131493778.setOnClickListener(null);
    view2131493778 = null;

    this.target = null;
  }
}

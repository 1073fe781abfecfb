/*
 * Binds the fragment's close text view when constructed and clears it on unbind. unbind works
 * once: it nulls target, so a second call throws IllegalStateException.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class OTOFactoryFragment_ViewBinding<T extends OTOFactoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OTOFactoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no tv_close or if that view is not a TextView.
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClose = null;

    this.target = null;
  }
}

/*
 * Assigns the activity's rlCharView field from the layout on construction and clears it on unbind.
 * The view under that id must be a RecyclerView.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class AlterCountryForLoginActivity_ViewBinding<T extends AlterCountryForLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlterCountryForLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the quoted field name in the message if R.id.rl_char_view is missing from source
    // or is not a RecyclerView.
    target.rlCharView = Utils.findRequiredViewAsType(source, R.id.rl_char_view, "field 'rlCharView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCharView = null;

    this.target = null;
  }
}

/*
 * Fills ThreeCirclesActivity's four view fields with views found by id under a source view, and
 * nulls them again on unbind. Each lookup throws at once if the view is missing or of the wrong
 * type.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class ThreeCirclesActivity_ViewBinding<T extends ThreeCirclesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThreeCirclesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bustEdit = Utils.findRequiredViewAsType(source, R.id.bust_edit, "field 'bustEdit'", EditText.class);
    target.theWaistEdit = Utils.findRequiredViewAsType(source, R.id.the_waist_edit, "field 'theWaistEdit'", EditText.class);
    target.hiplineEdit = Utils.findRequiredViewAsType(source, R.id.hipline_edit, "field 'hiplineEdit'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bustEdit = null;
    target.theWaistEdit = null;
    target.hiplineEdit = null;
    target.saveButton = null;

    this.target = null;
  }
}

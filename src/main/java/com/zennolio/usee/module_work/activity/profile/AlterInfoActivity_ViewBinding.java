/*
 * Wires the views of an AlterInfoActivity layout into the activity's fields and later clears them.
 * The constructor looks up nine views by id under the given root view and casts each one to its
 * expected type. unbind nulls those same fields and drops the target, so it is meant to be called
 * once, after construction.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class AlterInfoActivity_ViewBinding<T extends AlterInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlterInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.sanWei = Utils.findRequiredViewAsType(source, R.id.san_wei, "field 'sanWei'", RelativeLayout.class);
    target.emotionalStateText = Utils.findRequiredViewAsType(source, R.id.emotional_state_text, "field 'emotionalStateText'", TextView.class);
    target.emotionalState = Utils.findRequiredViewAsType(source, R.id.emotional_state, "field 'emotionalState'", RelativeLayout.class);
    target.occupationText = Utils.findRequiredViewAsType(source, R.id.occupation_text, "field 'occupationText'", TextView.class);
    target.occupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupation'", RelativeLayout.class);
    target.llForAnchor = Utils.findRequiredViewAsType(source, R.id.ll_for_anchor, "field 'llForAnchor'", LinearLayout.class);
    target.hiplineText = Utils.findRequiredViewAsType(source, R.id.hipline_text, "field 'hiplineText'", TextView.class);
    target.theWaistText = Utils.findRequiredViewAsType(source, R.id.the_waist_text, "field 'theWaistText'", TextView.class);
    target.bustText = Utils.findRequiredViewAsType(source, R.id.bust_text, "field 'bustText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sanWei = null;
    target.emotionalStateText = null;
    target.emotionalState = null;
    target.occupationText = null;
    target.occupation = null;
    target.llForAnchor = null;
    target.hiplineText = null;
    target.theWaistText = null;
    target.bustText = null;

    // Clearing target last is what lets the guard above detect a repeated call.
    this.target = null;
  }
}

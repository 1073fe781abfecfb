/*
 * Links the four LinearLayout fields of MyVideoActivity to views found by id in the source view,
 * and sets them back to null on unbind.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class MyVideoActivity_ViewBinding<T extends MyVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and cast to LinearLayout; the quoted field name is used to name the
    // field in the error if the view is missing.
    target.llSetVideoCover = Utils.findRequiredViewAsType(source, R.id.ll_set_video_cover, "field 'llSetVideoCover'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llCancle = Utils.findRequiredViewAsType(source, R.id.ll_cancle, "field 'llCancle'", LinearLayout.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSetVideoCover = null;
    target.llDelete = null;
    target.llCancle = null;
    target.llType = null;

    this.target = null;
  }
}

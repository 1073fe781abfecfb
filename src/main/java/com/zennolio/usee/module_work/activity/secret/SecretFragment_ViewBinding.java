/*
 * Generated ButterKnife binding that looks up the tab bar and view pager in the inflated view and
 * stores them in the SecretFragment's fields; unbind clears both fields and its own target
 * reference.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

public class SecretFragment_ViewBinding<T extends SecretFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SecretFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tb_main_video = Utils.findRequiredViewAsType(source, R.id.tb_secret, "field 'tb_main_video'", TabLayout.class);
    target.myviewpager = Utils.findRequiredViewAsType(source, R.id.secret_viewpager, "field 'myviewpager'", ViewPager.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb_main_video = null;
    target.myviewpager = null;

    this.target = null;
  }
}

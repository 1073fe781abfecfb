/*
 * Binds DynamicFragment's add icon, add area, tab bar and view pager from an inflated layout, and
 * wires a tap on the add area to addDynamic. The constructor finds each required view by id,
 * stores it in the target's fields and attaches the click listener. unbind then nulls those fields
 * and detaches the listener, and it may run only once per binding.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view that received it.
   */
  private View rlAddView;

  @UiThread
  public DynamicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    // One lookup serves both the rlAdd field and the click handler, so the view is found once and
    // then cast to its type.
    View view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'addDynamic'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDynamic();
      }
    });
    target.tb_main_video = Utils.findRequiredViewAsType(source, R.id.tb_main_video, "field 'tb_main_video'", TabLayout.class);
    target.myviewpager = Utils.findRequiredViewAsType(source, R.id.dynamic_viewpager, "field 'myviewpager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and fails here, before any cleared field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAdd = null;
    target.rlAdd = null;
    target.tb_main_video = null;
    target.myviewpager = null;

    rlAddView.setOnClickListener(null);
    rlAddView = null;

    this.target = null;
  }
}

/*
 * Copies the views from EDynamicFragment's layout into its fields and routes clicks on the add row
 * to addDynamic; unbind undoes both, and it may run only once. The constructor runs inside
 * ButterKnife.bind, and each required lookup fails when the id is absent from the layout.
 */
package com.zennolio.usee.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

public class EDynamicFragment_ViewBinding<T extends EDynamicFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View rlAddView;

  @UiThread
  public EDynamicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'addDynamic'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    rlAddView = view;
    // The debouncing listener drops taps that arrive before the previous tap has been handled, so
    // a quick double tap opens the posting screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDynamic();
      }
    });
    target.tbMainVideo = Utils.findRequiredViewAsType(source, R.id.tb_main_video, "field 'tbMainVideo'", TabLayout.class);
    target.dynamicViewpager = Utils.findRequiredViewAsType(source, R.id.dynamic_viewpager, "field 'dynamicViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here; the fragment guards against this by nulling its Unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAdd = null;
    target.rlAdd = null;
    target.tbMainVideo = null;
    target.dynamicViewpager = null;

    rlAddView.setOnClickListener(null);
    rlAddView = null;

    this.target = null;
  }
}

/*
 * Connects a HomeLayoutFragment to its inflated layout. The constructor looks up the tab layout,
 * pager and banner by id, assigns them to the fragment's fields, and attaches debounced click
 * listeners that call toNear and createRoom. unbind reverses every step and leaves the binding
 * unusable.
 */
package com.zennolio.usee.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

public class HomeLayoutFragment_ViewBinding<T extends HomeLayoutFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View view2131297582;

  private View view2131297496;

  @UiThread
  public HomeLayoutFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, so layout changes fail at bind time.
    target.tbMainVideo = Utils.findRequiredViewAsType(source, R.id.tb_main_video, "field 'tbMainVideo'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPager'", ViewPager.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_near, "method 'toNear'");
    view2131297582 = view;
    // The ButterKnife debouncing listener drops rapid repeat clicks, so one tap does not open
    // HomeNearActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_room, "method 'createRoom'");
    view2131297496 = view;
    // Debounced in the same way as the previous listener, so one tap shows a single
    // AuthenticationDialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbMainVideo = null;
    target.viewPager = null;
    target.imgBanner = null;

    // Removing the listeners drops their references to the fragment through target.
    view2131297582.setOnClickListener(null);
    view2131297582 = null;
    view2131297496.setOnClickListener(null);
    view2131297496 = null;

    this.target = null;
  }
}

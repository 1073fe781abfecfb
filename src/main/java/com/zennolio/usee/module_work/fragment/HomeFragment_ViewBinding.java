/*
 * Binds the views of HomeFragment. The constructor looks up five views by id in the inflated view
 * and assigns them to the fragment's fields; findRequiredViewAsType fails if a view is missing or
 * has the wrong type. unbind sets those fields and the target back to null. A second call to
 * unbind throws IllegalStateException, since the target is already cleared.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivBigscreen = Utils.findRequiredViewAsType(source, R.id.iv_bigscreen, "field 'ivBigscreen'", ImageView.class);
    target.tb_main_video = Utils.findRequiredViewAsType(source, R.id.tb_main_video, "field 'tb_main_video'", TabLayout.class);
    target.myviewpager = Utils.findRequiredViewAsType(source, R.id.timeline_viewpager, "field 'myviewpager'", ViewPager.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSearch = null;
    target.ivBigscreen = null;
    target.tb_main_video = null;
    target.myviewpager = null;
    target.ivRank = null;

    this.target = null;
  }
}

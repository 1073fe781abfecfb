/*
 * Binds EMineFragment's views and sends clicks on six views to target.onClick, which branches on
 * the clicked view's id. Four of those views also fill fields. The follow and fans layouts are
 * click-only and have no field. The binding keeps its own reference to every clickable view so
 * that unbind can remove each listener before letting go of the target.
 */
package com.zennolio.usee.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;

public class EMineFragment_ViewBinding<T extends EMineFragment> implements Unbinder {
  protected T target;

  private View eMineHeadImageView;

  private View eMineUsernameView;

  private View eMineSexView;

  private View eMineEditView;

  private View eMineFollowLayoutView;

  private View eMineFansLayoutView;

  @UiThread
  public EMineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because this view needs both a field and a
    // listener; the message names both for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.e_mine_head_image, "field 'eMineHeadImage' and method 'onClick'");
    target.eMineHeadImage = Utils.castView(view, R.id.e_mine_head_image, "field 'eMineHeadImage'", SimpleDraweeView.class);
    eMineHeadImageView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks and passes the clicked view on,
    // so one onClick method can serve all six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_username, "field 'eMineUsername' and method 'onClick'");
    target.eMineUsername = Utils.castView(view, R.id.e_mine_username, "field 'eMineUsername'", TextView.class);
    eMineUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_sex, "field 'eMineSex' and method 'onClick'");
    target.eMineSex = Utils.castView(view, R.id.e_mine_sex, "field 'eMineSex'", TextView.class);
    eMineSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three are display-only, so they are looked up and typed in one call with no listener.
    target.eMineFollow = Utils.findRequiredViewAsType(source, R.id.e_mine_follow, "field 'eMineFollow'", TextView.class);
    target.e_mine_coin = Utils.findRequiredViewAsType(source, R.id.e_mine_coin, "field 'e_mine_coin'", TextView.class);
    target.eMineFans = Utils.findRequiredViewAsType(source, R.id.e_mine_fans, "field 'eMineFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.e_mine_edit, "field 'eMineEdit' and method 'onClick'");
    target.eMineEdit = Utils.castView(view, R.id.e_mine_edit, "field 'eMineEdit'", ImageView.class);
    eMineEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.eMineViewPager = Utils.findRequiredViewAsType(source, R.id.e_mine_viewpager, "field 'eMineViewPager'", ViewPager.class);
    target.e_mine_TabLayout = Utils.findRequiredViewAsType(source, R.id.e_mine_TabLayout, "field 'e_mine_TabLayout'", TabLayout.class);
    // The follow and fans layouts have no field in the fragment; this reference exists only so
    // that unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.e_mine_follow_layout, "method 'onClick'");
    eMineFollowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_mine_fans_layout, "method 'onClick'");
    eMineFansLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eMineHeadImage = null;
    target.eMineUsername = null;
    target.eMineSex = null;
    target.eMineFollow = null;
    target.e_mine_coin = null;
    target.eMineFans = null;
    target.eMineEdit = null;
    target.eMineViewPager = null;
    target.e_mine_TabLayout = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer hold the fragment after unbind.
    eMineHeadImageView.setOnClickListener(null);
    eMineHeadImageView = null;
    eMineUsernameView.setOnClickListener(null);
    eMineUsernameView = null;
    eMineSexView.setOnClickListener(null);
    eMineSexView = null;
    eMineEditView.setOnClickListener(null);
    eMineEditView = null;
    eMineFollowLayoutView.setOnClickListener(null);
    eMineFollowLayoutView = null;
    eMineFansLayoutView.setOnClickListener(null);
    eMineFansLayoutView = null;

    // Nulled last, after every listener is cleared; a later unbind then fails the check above.
    this.target = null;
  }
}

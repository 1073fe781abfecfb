/*
 * Binds TopicDynamicActivity's three annotated view fields to views found by id under the given
 * root, requiring each to exist with the expected type, and unbind clears them again.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

public class TopicDynamicActivity_ViewBinding<T extends TopicDynamicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TopicDynamicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
    target.tb_main_video = Utils.findRequiredViewAsType(source, R.id.tb_topic, "field 'tb_main_video'", TabLayout.class);
    target.myviewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'myviewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickerImagePreviewPhotosSelect = null;
    target.tb_main_video = null;
    target.myviewpager = null;

    this.target = null;
  }
}

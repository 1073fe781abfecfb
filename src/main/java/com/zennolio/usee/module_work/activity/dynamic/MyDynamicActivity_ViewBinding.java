package com.zennolio.usee.module_work.activity.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

/**
 * Binds the title bar, tab strip and pager. There are no click handlers, so unbind() only nulls
 * fields.
 */
public class MyDynamicActivity_ViewBinding<T extends MyDynamicActivity> implements Unbinder {
	protected T target;

	@UiThread
	public MyDynamicActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
		target.tb_main_video = Utils.findRequiredViewAsType(source, R.id.tb_main_video, "field 'tb_main_video'", TabLayout.class);
		target.myviewpager = Utils.findRequiredViewAsType(source, R.id.dynamic_viewpager, "field 'myviewpager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind() a second time throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.appBarLayout = null;
		target.tb_main_video = null;
		target.myviewpager = null;

		this.target = null;
	}
}

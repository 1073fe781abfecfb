/*
 * Binds the six view fields of a MineQuestionListFragment to views found by id in the inflated
 * layout, and clears them on unbind. The constructor runs through ButterKnife.bind in
 * onCreateView, and findRequiredViewAsType fails if an id is missing or its view has another type.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;

public class MineQuestionListFragment_ViewBinding<T extends MineQuestionListFragment> implements Unbinder {
	protected T target;

	@UiThread
	public MineQuestionListFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
		target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
		target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call throws instead of succeeding quietly.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.refreshLoading = null;
		target.loadmore = null;
		target.recyclerview = null;
		target.refreshLayout = null;
		target.tvNodataTip = null;
		target.llNoData = null;

		// Dropping target is what makes any later unbind call hit the check above.
		this.target = null;
	}
}

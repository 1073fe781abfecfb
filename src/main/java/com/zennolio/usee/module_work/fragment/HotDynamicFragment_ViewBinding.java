/*
 * Binds the hot-dynamic fragment's views by id into its fields, then clears them again. The
 * constructor looks up seven views in source. unbind nulls the same seven fields and drops the
 * target, so a second unbind call throws IllegalStateException.
 */
package com.zennolio.usee.module_work.fragment;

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

public class HotDynamicFragment_ViewBinding<T extends HotDynamicFragment> implements Unbinder
{
	protected T target;

	@UiThread
	public HotDynamicFragment_ViewBinding(final T target , View source)
	{
		this.target = target;
		// Throws if the id is not in source or the view has a different type; the quoted field
		// name appears in that error.
		target.refreshLoading = Utils.findRequiredViewAsType(source , R.id.refresh_loading , "field 'refreshLoading'" , SimpleDraweeView.class);
		target.loadmore = Utils.findRequiredViewAsType(source , R.id.loadmore , "field 'loadmore'" , SimpleDraweeView.class);
		target.recyclerview = Utils.findRequiredViewAsType(source , R.id.recyclerview , "field 'recyclerview'" , RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source , R.id.refresh_layout , "field 'refreshLayout'" , SmartRefreshLayout.class);
		target.tvNodataTip = Utils.findRequiredViewAsType(source , R.id.tv_nodata_tip , "field 'tvNodataTip'" , TextView.class);
		// The llLayout field is bound from the ll_layer id.
		target.llLayout = Utils.findRequiredViewAsType(source , R.id.ll_layer , "field 'llLayout'" , LinearLayout.class);
		target.llNoData = Utils.findRequiredViewAsType(source , R.id.rl_no_data , "field 'llNoData'" , LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		// target is null only after a previous unbind.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.refreshLoading = null;
		target.loadmore = null;
		target.recyclerview = null;
		target.refreshLayout = null;
		target.tvNodataTip = null;
		target.llLayout = null;
		target.llNoData = null;

		this.target = null;
	}
}

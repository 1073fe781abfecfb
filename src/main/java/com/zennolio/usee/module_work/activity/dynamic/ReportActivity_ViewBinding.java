/*
 * Binds ReportActivity's reason list and report button to its fields and forwards button clicks to
 * report. Unbind nulls the fields, removes the click listener and throws on a second call.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
	protected T target;

	/**
	 * Keeps the report button so unbind can clear its listener.
	 */
	private View view2131493007;

	@UiThread
	public ReportActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'report'");
		target.btnReport = Utils.castView(view, R.id.btn_report, "field 'btnReport'", Button.class);
		view2131493007 = view;
		// Debounced, so a quick double tap calls report, and thus sends the request, only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.report();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A repeated unbind throws here instead of failing on the nulled view field.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerview = null;
		target.btnReport = null;

		// The listener is removed before the reference is dropped, so the button no longer calls
		// into the activity.
		view2131493007.setOnClickListener(null);
		view2131493007 = null;

		this.target = null;
	}
}

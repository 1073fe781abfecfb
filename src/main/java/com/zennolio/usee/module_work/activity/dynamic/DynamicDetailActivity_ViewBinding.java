/*
 * Binds the comment list, input, send control, a layer container and a gift layout of
 * DynamicDetailActivity to its fields, and forwards clicks on tv_to_comment to toComment. Unbind
 * nulls the fields, removes that one listener, and throws if it is called twice.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.GiftControlLayout;

public class DynamicDetailActivity_ViewBinding<T extends DynamicDetailActivity> implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind checks it to detect a repeated call.
	 */
	protected T target;

	/**
	 * Keeps the single clickable view, so unbind can clear its listener.
	 */
	private View view2131494155;

	@UiThread
	public DynamicDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
		target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
		// The lookup fails with this text if the layout lacks tv_to_comment, naming both the field
		// and toComment.
		view = Utils.findRequiredView(source, R.id.tv_to_comment, "field 'tvToComment' and method 'toComment'");
		target.tvToComment = Utils.castView(view, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
		view2131494155 = view;
		// Debounced, so rapid repeated taps call toComment only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toComment();
			}
		});
		// The field llLayout is bound to the id ll_layer; the two names differ.
		target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayout'", LinearLayout.class);
		target.rlGiftContainer = Utils.findRequiredViewAsType(source, R.id.rl_gift_container, "field 'rlGiftContainer'", GiftControlLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recyclerview = null;
		target.etComment = null;
		target.tvToComment = null;
		target.llLayout = null;
		target.rlGiftContainer = null;

		// Detaching first stops a late click from reaching an activity whose fields are already
		// null.
		view2131494155.setOnClickListener(null);
		view2131494155 = null;

		this.target = null;
	}
}

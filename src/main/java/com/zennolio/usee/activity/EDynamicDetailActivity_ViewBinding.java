/*
 * Binds the activity's annotated view fields to views looked up in the source layout and wires the
 * send button's click to sendComment; unbind clears all of them again. Each lookup is required, so
 * a missing view stops the bind instead of leaving a null field. After unbind the activity's bound
 * fields are null, and the activity's network callbacks check for that before using them.
 */
package com.zennolio.usee.activity;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;

public class EDynamicDetailActivity_ViewBinding<T extends EDynamicDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the send button so unbind can detach its click listener.
     */
    private View view2131297644;

    @UiThread
    public EDynamicDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_to_comment, "field 'tvToComment' and method 'sendComment'");
        target.tvToComment = Utils.castView(view, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
        view2131297644 = view;
        // Clicks go through DebouncingOnClickListener, which drops a click arriving right after
        // another, so one tap sends one comment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendComment();
            }
        });
        target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
        target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;
        target.etComment = null;
        target.tvToComment = null;
        target.refreshLoading = null;
        target.loadmore = null;
        target.refreshLayout = null;
        target.llNoData = null;

        view2131297644.setOnClickListener(null);
        view2131297644 = null;

        this.target = null;
    }
}

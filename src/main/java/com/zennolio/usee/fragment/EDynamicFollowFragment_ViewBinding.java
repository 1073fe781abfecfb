/*
 * Binds the fragment's six annotated view fields to views found in the inflated root, and clears
 * them again on unbind. The fragment gets an instance from ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView. Because unbind sets each field back to null, the fragment's
 * network callbacks and event handlers check refreshLayout and llNoData for null before they use
 * them.
 */
package com.zennolio.usee.fragment;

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
import com.zennolio.usee.R;

public class EDynamicFollowFragment_ViewBinding<T extends EDynamicFollowFragment> implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public EDynamicFollowFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or is not of the given type. The quoted field
        // name appears in the error message.
        target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
        target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
        target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLoading = null;
        target.loadmore = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.llNoData = null;
        target.tvNodataTip = null;

        // Drops the reference to the fragment so the binding does not keep it alive.
        this.target = null;
    }
}

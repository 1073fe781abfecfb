// Stand-in for SmartRefreshLayout 1.0.5 (not served on Maven Central): what a header or footer view is told by the SmartRefreshLayout that shows it.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** The view the layout shows above (header) or below (footer) its content. */
    @NonNull
    View getView();

    /** Called on every change of the layout's state (pulling, release to refresh, refreshing...). */
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /**
     * Called when the refresh or load-more is finished; returns how many milliseconds the view
     * stays open before it closes (to show a result).
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}

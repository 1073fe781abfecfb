// Stand-in for SmartRefreshLayout 1.0.5 (not served on Maven Central): called when a refresh starts (pulled down and released, or autoRefresh).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}

// Stand-in for SmartRefreshLayout 1.0.5 (not served on Maven Central): called when a load-more starts (pulled up, scrolled to the end, or autoLoadMore).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}

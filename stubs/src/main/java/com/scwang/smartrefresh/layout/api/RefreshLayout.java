// Stand-in for SmartRefreshLayout 1.0.5 (not served on Maven Central): the refresh layout as handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh: the header closes and the state goes back to None. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more: the footer closes and the state goes back to None. */
    RefreshLayout finishLoadMore();
}

// Stand-in for SmartRefreshLayout 1.0.5 (not served on Maven Central): a view shown above the content while it is pulled down and while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}

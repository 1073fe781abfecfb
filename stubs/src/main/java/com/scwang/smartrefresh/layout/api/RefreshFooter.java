// Stand-in for SmartRefreshLayout 1.0.5 (not served on Maven Central): a view shown below the content while it is pulled up and while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}

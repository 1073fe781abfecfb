package com.zennolio.usee.module_work.activity.videocover;

/**
 * Asked for a page of data by a pull-to-refresh list: refresh is 1 for pull-down (page 1) and 2
 * for load-more (the next page); count is the page size.
 */
public interface RefreshCallBack {
    void getRefreshDate(int refresh, int page, int count);
}

package com.zennolio.usee.module_work.activity.videocover;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Loading wheel shown while the list is pulled down and while refreshing; it turns only during the Refreshing
 * state.
 */
public class BaseRefreshHeader extends BaseRefreshIndicator implements RefreshHeader {

    public BaseRefreshHeader(Context context) {
        super(context, RefreshState.Refreshing);
    }
}

package com.zennolio.usee.module_work.activity.videocover;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Loading wheel shown while the list is pulled up and while loading more; it turns only during the Loading
 * state.
 */
public class BaseRefreshFoot extends BaseRefreshIndicator implements RefreshFooter {

    public BaseRefreshFoot(Context context) {
        super(context, RefreshState.Loading);
    }
}

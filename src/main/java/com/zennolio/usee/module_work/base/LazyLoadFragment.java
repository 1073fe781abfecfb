/*
 * Defers a fragment's data load until the user can see it. onCreateView builds the view, wires
 * events and loads at once if already visible; otherwise setUserVisibleHint loads on the first
 * visible call after the view exists. canAutoLoad returning true makes every visible hint reload.
 */
package com.zennolio.usee.module_work.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.usee.module_work.activity.BranchBaseFragment;

/**
 *  一级选项卡fragment懒加载
 */
public abstract class LazyLoadFragment extends BranchBaseFragment {

    private boolean isFirstLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater, container);
        initEvent();
        isFirstLoad = true;

        if (getUserVisibleHint()) {
            onLazyLoadData();
            isFirstLoad = false;
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints can arrive before onCreateView; with isFirstLoad and canAutoLoad both false, that
        // call is skipped and onCreateView loads instead.
        if ((isFirstLoad || canAutoLoad()) && getUserVisibleHint()) {
            onLazyLoadData();
            isFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so hints arriving after the view is gone do not load until a new view is
        // created.
        isFirstLoad = false;
    }

    public boolean canAutoLoad() {
        return false;
    }

    abstract public View initView(LayoutInflater inflater, ViewGroup container);

    abstract public void initEvent();

    abstract public void onLazyLoadData();
}

package com.zennolio.usee.module_work.fragment;

import com.ixderen.module.lib.base.BaseFragment;

/**
 * Fragment that names its own container, so switchContent can replace whatever that container
 * holds.
 */
public abstract class TFragment extends BaseFragment {

    public abstract int getContainerId();
}

package com.zennolio.usee.module_work.activity;

import com.ixderen.module.lib.base.BaseFragment;

/**
 * Base of the module's tab fragments (through LazyLoadFragment).
 */
public abstract class BranchBaseFragment extends BaseFragment {
}

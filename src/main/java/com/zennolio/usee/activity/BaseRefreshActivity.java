/*
 * Empty subclass of BaseActivity that adds no fields or behaviour of its own.
 */
package com.zennolio.usee.activity;

import com.ixderen.module.lib.base.BaseActivity;

public class BaseRefreshActivity extends BaseActivity {
}

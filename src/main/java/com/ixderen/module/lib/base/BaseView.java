/*
 * Empty marker type that presenters take as their view.
 */
package com.ixderen.module.lib.base;

import android.support.annotation.Keep;

@Keep
public interface BaseView {

}

/*
 * Assigns the fragment's mRecyclerView from the given source view and clears it on unbind. source
 * must contain R.id.fragment_chose_chat_list as a RecyclerView.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class ChoseChatFragment_ViewBinding<T extends ChoseChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChoseChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_chose_chat_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field drops the fragment's reference to the old view, which matters because a
    // fragment object can outlive its views.
    target.mRecyclerView = null;

    this.target = null;
  }
}

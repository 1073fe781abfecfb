/*
 * Callbacks for when a text view expands its text or folds it back.
 */
package com.zennolio.usee.module_work.widget.expandtextview;

public interface OnReadMoreClickListener {
    public void onExpand();
    public void onFold();
}

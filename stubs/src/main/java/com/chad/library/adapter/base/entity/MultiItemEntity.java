// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): the row type of an item in a BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type of the row; BaseMultiItemQuickAdapter inflates the layout registered for it. */
    int getItemType();
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): an item whose sub items the adapter shows under it while it is expanded.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** The items shown right after this one while it is expanded; null or empty when it has none. */
    List<T> getSubItems();
}

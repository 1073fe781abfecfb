// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): an adapter whose rows take the layout registered for each item's type.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows of items whose getItemType() is type inflate layoutResId. */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * Also removes the item's shown sub items, and takes the item out of the sub items of the
     * expandable item that holds it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        T entity = mData.get(position);
        if (entity instanceof IExpandable && ((IExpandable) entity).isExpanded()) {
            collapse(position + getHeaderLayoutCount());
        }
        int parentPosition = getParentPosition(entity);
        if (parentPosition >= 0) {
            ((IExpandable) mData.get(parentPosition)).getSubItems().remove(entity);
        }
        super.remove(position);
    }
}

/*
 * Holds a list of strings for a layout chosen by the caller. Because convert does nothing, each
 * row shows only the inflated layout unless a subclass overrides convert.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseTextAdapter extends BaseQuickAdapter<String,BaseViewHolder>{



    public BaseTextAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


    }
}

/*
 * Fills e_item_system_message rows from a list of MessageBean, copying only each item's content
 * into tv_content; there is no click handling, and every other field of the bean is ignored.
 */
package com.zennolio.usee.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.List;

public class ESystemMessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public ESystemMessageListAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.e_item_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_content,item.getContent());
    }
}

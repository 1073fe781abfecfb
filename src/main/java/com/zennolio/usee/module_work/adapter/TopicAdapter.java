/*
 * Shows topics as image-and-title rows. The last item gets its bare title; every other item gets
 * its title through the text_topic_dec format. A topic with no image URL shows the bundled
 * ic_topic_more drawable.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.TopicBean;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    public TopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        SimpleDraweeView iv = helper.getView(R.id.img_topic);
        // Example with three topics: items 0 and 1 show the formatted title and item 2 the bare
        // one. indexOf returns the first equal item, so a last topic equal to an earlier one gets
        // the formatted title.
        if (mData.indexOf(item) == mData.size() - 1) {
            helper.setText(R.id.tv_topic, item.getTitle());
        } else {
            helper.setText(R.id.tv_topic, helper.itemView.getContext().getString(R.string.text_topic_dec, item.getTitle()));
        }
        if (item.getUrl() != null && !"".equals(item.getUrl())) {
            FrescoUtil.loadUrl(item.getUrl(), iv);
        } else {
            FrescoUtil.loadUrl("res:///"+R.drawable.ic_topic_more, iv);
        }
    }
}

/*
 * Lists topics with their image, a title built with the text_topic_dec format and the topic
 * content as description; every row uses item_topic_more, and no position is handled apart from
 * the others.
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

public class TopicListAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    public TopicListAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.item_topic_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        SimpleDraweeView iv = helper.getView(R.id.img_topic);
        // There is no fallback image here: the URL goes to FrescoUtil as is, even when null or
        // empty.
        FrescoUtil.loadUrl(item.getUrl(), iv);

        helper.setText(R.id.tv_topic_name, helper.itemView.getContext().getString(R.string.text_topic_dec, item.getTitle()));
        helper.setText(R.id.tv_topic_des, item.getContent());
    }
}

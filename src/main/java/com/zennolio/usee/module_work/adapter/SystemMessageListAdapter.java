/*
 * Renders system messages as rows: the content text, a short time string from TimeUtil built from
 * the message time, and a read or unread style chosen per item. The layout id comes from the
 * caller and must contain tv_content, tv_date and iv_head.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.List;

public class SystemMessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public SystemMessageListAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        // The context comes from the item view, so the adapter needs no Context of its own.
        helper.setText(R.id.tv_date, TimeUtil.splitTimeShort(helper.itemView.getContext(), item.getTime()));
        // Read messages get grey text and the read icon, unread ones dark text and the unread
        // icon; both branches set both properties, so a recycled row never keeps the other state's
        // look.
        if (item.getIsRead())
        {
            helper.setTextColor(R.id.tv_content, helper.itemView.getContext().getResources().getColor(R.color.text_999999));
            helper.setImageResource(R.id.iv_head, R.drawable.ic_system_message_readed);
        }
        else
        {
            helper.setTextColor(R.id.tv_content, helper.itemView.getContext().getResources().getColor(R.color.text_0f0f0f));
            helper.setImageResource(R.id.iv_head, R.drawable.ic_system_message_unread);
        }
    }


    private void setImageViewPic(SimpleDraweeView simpleDraweeView, String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        FrescoUtil.loadUrl(url, simpleDraweeView);
    }
}

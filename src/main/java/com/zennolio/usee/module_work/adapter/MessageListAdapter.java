/*
 * Binds contact conversations into rows that show avatar, name, last message, last-message time
 * and an unread-count badge. Null items are skipped. The date and badge are explicitly hidden or
 * shown on every bind, so a recycled row does not keep the previous row's state.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.ContactBean;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {


    public MessageListAdapter(int layoutResId, @Nullable List<ContactBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean item) {
        if (item == null) {
            return;
        }
        SimpleDraweeView imageView = helper.getView(R.id.iv_head);

        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_signature, item.getLastMessage());
        setImageViewPic(imageView, item.getHeadImg());

        helper.setText(R.id.tv_message_count, item.getUnReadMessageCount() + "");
        // A null time or the string "0" hides the date. Any other value goes through
        // Long.parseLong, so a non-numeric string throws NumberFormatException.
        if (item.getLastMessageTime() == null || item.getLastMessageTime().equals("0")) {
            helper.getView(R.id.tv_date).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_date, TimeUtil.splitTimeShort(helper.itemView.getContext(), Long.parseLong(item.getLastMessageTime())));
            helper.getView(R.id.tv_date).setVisibility(View.VISIBLE);
        }
        // A count of 0 hides the badge. A count of 100 or more shows "99+" in place of the number
        // set above, and 1 to 99 keeps that number, so 42 shows "42".
        if (item.getUnReadMessageCount() == 0) {
            helper.getView(R.id.tv_message_count).setVisibility(View.GONE);
        } else if(item.getUnReadMessageCount()>=100){
            helper.getView(R.id.tv_message_count).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_message_count,"99+");
        } else {
            helper.getView(R.id.tv_message_count).setVisibility(View.VISIBLE);
        }
    }


    private void setImageViewPic(SimpleDraweeView imageView, String pic) {
        if (!pic.startsWith("http")) {
            pic = "http://" + pic;
        }
        FrescoUtil.loadUrl(pic,imageView);
    }

}

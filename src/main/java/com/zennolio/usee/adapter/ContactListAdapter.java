/*
 * Binds each ContactBean to a contact row showing the avatar, nickname, last-message time in short
 * form and an unread marker. Tapping the avatar opens the user's personal info screen for that
 * contact's id.
 */
package com.zennolio.usee.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.module_work.entity.ContactBean;

import java.util.List;

/**
 * 字段注释:联系人列表适配器
 */
public class ContactListAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {
    public ContactListAdapter(@Nullable List<ContactBean> data) {
        super(R.layout.e_item_contact, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ContactBean item) {
        // A null entry returns at once and leaves the row's views as the recycled holder last set
        // them.
        if (item == null) {
            return;
        }
        SimpleDraweeView view = helper.getView(R.id.iv_head);
        FrescoUtil.loadUrl(item.getHeadImg(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is held as a string and must contain a decimal long, because it is parsed
                // here when the avatar is tapped.
                EUserPersonalInfoActivity.startActivity(helper.itemView.getContext(), Long.parseLong(item.getUserId()));
            }
        });
        helper.setText(R.id.tv_name, item.getNickName());
        // lastMessageTime is also a numeric string, parsed to long before TimeUtil formats it.
        helper.setText(R.id.tv_date, TimeUtil.splitTimeShort(helper.itemView.getContext(), Long.parseLong(item.getLastMessageTime())));
        // The unread marker shows only for a positive count; no number is written into it here.
        helper.setVisible(R.id.tv_message_count, item.getUnReadMessageCount() > 0);
    }
}

/*
 * Renders live chat lines into one TextView per row, styled by getType. Type 1 is plain content in
 * one color, type 2 is a welcome line with the user name in its own color, and type 3 is a colored
 * name prefix before white content.
 */
package com.zennolio.usee.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.ixderen.module.lib.utils.SpannableStringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.R;
import com.zennolio.usee.entity.LiveChatBean;

import java.util.List;

public class LiveChatMessageAdapter extends BaseQuickAdapter<LiveChatBean, BaseViewHolder> {
    public LiveChatMessageAdapter(List<LiveChatBean> list) {
        super(R.layout.e_item_live_chat_message, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveChatBean item) {
        TextView tv = (TextView) helper.getView(R.id.tv_content);
        // Only types 1, 2 and 3 set text, so a row of any other type keeps what its recycled
        // TextView last showed. The type 1 color is set on the TextView itself, and the other
        // types never reset it.
        if (item.getType() == 1) {
            tv.setTextColor(Color.parseColor("#50EDD1"));
            tv.setText(item.getContent());
        }
        if (item.getType() == 2) {
            CharSequence builder = SpannableStringUtils.getBuilder("欢迎    ").setForegroundColor(Color.parseColor("#50EDD1"))
                    .append(item.getUserName()).setForegroundColor(Color.parseColor("#538CFF"))
                    .append("    进入房间").setForegroundColor(Color.parseColor("#50EDD1"))
                    .create();
            tv.setText(builder);
        }
        if (item.getType() == 3) {
            CharSequence builder1 = SpannableStringUtils.getBuilder(item.getUserName() + ":  ")
                    .setForegroundColor(Color.parseColor("#FAD76C"))
                    .append(item.getContent()).setForegroundColor(Color.parseColor("#ffffff"))
                    .create();
            tv.setText(builder1);
        }
    }
}

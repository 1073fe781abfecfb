/*
 * Binds one-click-hello entries into one_click_hello_item rows, each showing a nickname and a
 * small avatar loaded through FrescoUtil. The context given to the constructor is kept for
 * converting the name width from dp.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.OneClickHelloEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class OneClickHelloListAdapter extends BaseQuickAdapter<OneClickHelloEntity.DataBean, BaseViewHolder> {

    List<OneClickHelloEntity.DataBean> list = new ArrayList<>();


    private Context context;


    public OneClickHelloListAdapter(Context context, List<OneClickHelloEntity.DataBean> data) {
        super(R.layout.one_click_hello_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OneClickHelloEntity.DataBean item) {

        TextView name = helper.getView(R.id.tv_name);
        SimpleDraweeView head = helper.getView(R.id.sd_head_image);
        // The name width is capped at 50 dp, converted to pixels with the stored context, so a
        // long nickname cannot widen the item.
        name.setMaxWidth(Utility.dip2px(context, 50));
        name.setText(item.getNickName());
        FrescoUtil.loadUrl(item.getSmallImage(), head);

    }

}

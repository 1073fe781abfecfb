/*
 * Binds each home-page video entry to a cell showing its small picture, its name and its total
 * like count.
 */
package com.zennolio.usee.adapter;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.entity.HomeLiveBean;

import java.util.List;

/**
 * 字段注释:首页适配器
 */
public class EHomeAdapter extends BaseQuickAdapter<HomeLiveBean.DataBean.VideoBean, BaseViewHolder> {
    public EHomeAdapter(List<HomeLiveBean.DataBean.VideoBean> data) {

        super(R.layout.e_item_home, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLiveBean.DataBean.VideoBean item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.img_head);
        FrescoUtil.loadUrl(item.getSmallpic(), simpleDraweeView);
        // The count is turned into a string because BaseViewHolder's setText with an int argument
        // looks up a string resource id.
        helper.setText(R.id.tv_number, item.getLiketotal()+"");
        helper.setText(R.id.tv_name, item.getName());
    }
}

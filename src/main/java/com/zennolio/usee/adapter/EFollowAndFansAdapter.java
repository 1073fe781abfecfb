/*
 * Binds the follow and fan entries from the FansEntity result list to rows showing each user's
 * nickname and small avatar image; the adapter sets no click handlers.
 */
package com.zennolio.usee.adapter;

import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.GsonEntity.FansEntity;

import java.util.List;

public class EFollowAndFansAdapter extends BaseQuickAdapter<FansEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {
    public EFollowAndFansAdapter(@Nullable List<FansEntity.DataBean.PageBean.ResultBean> data) {
        super(R.layout.e_item_follow_and_fans, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, FansEntity.DataBean.PageBean.ResultBean item) {
        helper.setText(R.id.user_name,item.getNickName());
        // The view is cast to SimpleDraweeView, so head_image in the row layout has to be one.
        FrescoUtil.loadUrl(item.getSmallImage(), (SimpleDraweeView) helper.getView(R.id.head_image));
    }
}

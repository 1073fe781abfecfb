/*
 * Binds followed-user rows into the item_follow layout, showing a nickname, an optional signature,
 * a small avatar and a fixed following button. Clicks on the button and on the whole row both go
 * to one listener. A caller that has cancelled a follow calls notifyItemRemoved(bean) to drop that
 * row and redraw the list.
 */
package com.zennolio.usee.module_work.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.FollowEntty;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseQuickAdapter<FollowEntty.DataBean.PageBean.ResultBean, BaseViewHolder> {
    /**
     * Both click handlers in convert call this listener without a null check, so it has to be set
     * before rows can be tapped.
     */
    private onCancelFollowListener cancelFollowListener;

    public FollowAdapter(List<FollowEntty.DataBean.PageBean.ResultBean> dataList) {
        super(R.layout.item_follow, dataList);
        this.dataList = dataList;
    }

    /**
     * The initializer runs before the constructor body, which then replaces this empty list with
     * the one given to the base adapter, so removals here change the adapter's own data.
     */
    private List<FollowEntty.DataBean.PageBean.ResultBean> dataList = new ArrayList<>();

    public void notifyItemRemoved(FollowEntty.DataBean.PageBean.ResultBean bean) {
        // List.remove(Object) drops only the first entry equal to bean, and notifyDataSetChanged
        // redraws every row instead of animating one.
        dataList.remove(bean);
        notifyDataSetChanged();
    }

    public interface onCancelFollowListener {
        void onCancelFollow(FollowEntty.DataBean.PageBean.ResultBean bean);

        void onItemClick(FollowEntty.DataBean.PageBean.ResultBean item);
    }

    public void setOnCancelFollowListener(onCancelFollowListener cancelFollowListener) {
        this.cancelFollowListener = cancelFollowListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowEntty.DataBean.PageBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getNickName());
        // An empty signature hides the line. The other branch sets VISIBLE again because a
        // recycled view may have been hidden for an earlier row.
        if (item.getAutograph().isEmpty()) {
            helper.getView(R.id.tv_sign).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_sign).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_sign, item.getAutograph());
        }

        SimpleDraweeView head_image = helper.getView(R.id.head_image);
        // The avatar URL is the small image path with the 64 suffix appended.
        FrescoUtil.loadUrl(item.getSmallImage() + item.getSmallPhotoSuffix64(), head_image);
        TextView attention = helper.getView(R.id.attention);
        // Every row is drawn in the selected following state, and no follow flag is read from the
        // item.
        attention.setSelected(true);
        attention.setText(R.string.following);


        helper.getView(R.id.attention_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFollowListener.onCancelFollow(item);
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFollowListener.onItemClick(item);
            }
        });
    }
}

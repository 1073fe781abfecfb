/*
 * Lists fans with a nickname, an optional signature, an avatar and a follow button whose text and
 * selected state follow reciprocalStatus. Taps on the button area and on the whole row go to the
 * onDoFollowListener, which must be set before the first tap because it is called without a null
 * check.
 */
package com.zennolio.usee.module_work.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.FansEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {
    /**
     * The same list reference the base adapter holds.
     */
    private List<FansEntity.DataBean.PageBean.ResultBean> dataList = new ArrayList<>();
    private onDoFollowListener followListener;

    public FansAdapter(List<FansEntity.DataBean.PageBean.ResultBean> data) {
        super(R.layout.item_follow, data);
        this.dataList=data;

    }

    /**
     * Redraws every row through notifyDataSetChanged; the entity argument does not pick a row.
     */
    public void notifyItemUpdate(FansEntity.DataBean.PageBean.ResultBean resultBean) {
        notifyDataSetChanged();
    }

    public void setOnDoFollowListener(onDoFollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FansEntity.DataBean.PageBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getNickName());
        // An empty signature hides its line, and the other branch shows it again on recycled rows;
        // getAutograph must not return null here.
        if(item.getAutograph().isEmpty()){
            helper.getView(R.id.tv_sign).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_sign).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_sign, item.getAutograph());
        }

        SimpleDraweeView sdv = helper.getView(R.id.head_image);
        FrescoUtil.loadUrl(item.getSmallImage() + item.getSmallPhotoSuffix64(), sdv);
        TextView attention = helper.getView(R.id.attention);
        // Status 1 shows the following label in the selected state; any other value shows the
        // add-follow label.
        if (item.getReciprocalStatus() == 1) {
            attention.setSelected(true);
            attention.setText(R.string.following);
        } else {
            attention.setSelected(false);
            attention.setText(R.string.addfollow);

        }

        // The tap area is attention_click, not the label itself, and each bind captures the
        // current item for the callback.
        helper.getView(R.id.attention_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followListener.onDoFollow(item);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followListener.onItemClick(item);
            }
        });
    }

    public interface onDoFollowListener {
        void onDoFollow(FansEntity.DataBean.PageBean.ResultBean resultBean);//处理关注逻辑

        void onItemClick(FansEntity.DataBean.PageBean.ResultBean resultBean);
    }
}

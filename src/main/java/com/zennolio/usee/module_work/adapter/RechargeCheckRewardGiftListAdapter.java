/*
 * Binds each reward gift of a recharge check to an item_user_gift row. convert loads the gift's
 * icon into a SimpleDraweeView through FrescoUtil and writes its quantity as a multiplier into a
 * TextView. It clears both views when a value is missing, so a recycled row keeps nothing from a
 * previous gift.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.UserGiftEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeCheckRewardGiftListAdapter extends BaseQuickAdapter<UserGiftEntity.DataBean,BaseViewHolder> {
    /**
     * Refers to the same list handed to the superclass, so changes made through either one are
     * seen by both.
     */
    private List<UserGiftEntity.DataBean> dataList = new ArrayList<>();
    private Context context;
    public RechargeCheckRewardGiftListAdapter(Context context, List<UserGiftEntity.DataBean> data) {
        super(R.layout.item_user_gift,data);
        this.dataList = data;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGiftEntity.DataBean item) {
        SimpleDraweeView image_gift = helper.getView(R.id.image_gift);
        TextView tv_count = helper.getView(R.id.tv_count);

        String icon = item.getIcon();
        // A null or empty icon URL is never passed to FrescoUtil, so the image is cleared
        // instead.
        if(!TextUtils.isEmpty(icon)){
            FrescoUtil.loadUrl(icon,image_gift);
        } else {
            image_gift.setImageURI((String) null);
        }
        int qualtity = item.getQuantity();
        // The count is written only when positive. For example, 3 shows as "×3", and 0 clears the
        // text.
        if(qualtity>0){
            tv_count.setText("×"+qualtity);
        } else {
            tv_count.setText("");
        }
    }
}

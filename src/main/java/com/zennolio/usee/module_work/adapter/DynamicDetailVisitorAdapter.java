package com.zennolio.usee.module_work.adapter;

import android.graphics.Color;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.DynamicGiftInfo;

import java.util.List;

public class DynamicDetailVisitorAdapter extends BaseMultiItemQuickAdapter<DynamicGiftInfo, BaseViewHolder> {
    public DynamicDetailVisitorAdapter(List<DynamicGiftInfo> data) {
        super(data);
        addItemType(0, R.layout.item_visitor);
        addItemType(1, R.layout.item_dynamic_gift_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicGiftInfo item) {
        SimpleDraweeView head = (SimpleDraweeView) helper.getView(R.id.sim_head);
        if (helper.getItemViewType() != 1) {
            // Position 0 is left out of the bordered range; e.g. adapter position 2 gets the
            // border and position 4 does not.
            if(helper.getAdapterPosition()<=3 && helper.getAdapterPosition()>0) {
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(16f);
                roundingParams.setBorder(Color.parseColor("#FFFFE11B"), 2f);
                roundingParams.setRoundAsCircle(true);
                head.getHierarchy().setRoundingParams(roundingParams);
            }else {
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(16f);
                // A border of width 0 is still set, so a recycled avatar loses the border it had
                // on a bordered row.
                roundingParams.setBorder(Color.parseColor("#FFFFE11B"), 0f);
                roundingParams.setRoundAsCircle(true);
                head.getHierarchy().setRoundingParams(roundingParams);
            }
            // A null or empty pic uses the local drawable instead.
            if (item.getPic() != null && !"".equals(item.getPic())) {
                FrescoUtil.loadUrl(item.getPic(), head);
            } else {
                FrescoUtil.loadUrl("res:///" + R.drawable.icon_dynamic_gift_rank, head);
            }
        }

    }
}

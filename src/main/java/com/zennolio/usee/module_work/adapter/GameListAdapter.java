/*
 * Renders selectable game entries, each with a name and a price made of the coin count followed by
 * the coins string. The item's own selected flag chooses between a filled background with white
 * text and a not-selected background with another text color. Because the selection lives in the
 * data, callers change isSelected and then refresh the adapter.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.module_work.GsonEntity.AnchorGameListEntity;
import com.zennolio.usee.module_work.R;

import java.util.List;

public class GameListAdapter extends BaseQuickAdapter<AnchorGameListEntity.DataBean, BaseViewHolder> {
    private Context context;

    public GameListAdapter(Context context, List<AnchorGameListEntity.DataBean> dataList) {
        super(R.layout.item_game_list, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorGameListEntity.DataBean item) {
        LinearLayout ll_game_item = helper.getView(R.id.ll_game_item);
        TextView tv_game_name = helper.getView(R.id.tv_game_name);
        TextView tv_game_price = helper.getView(R.id.tv_game_price);
        tv_game_name.setText(item.getName());
        // A coin value of 10 shows "10" immediately followed by the coins text, with no separator
        // added here.
        tv_game_price.setText(item.getCoin() + context.getResources().getString(R.string.text_coins));
        // Both branches set the background and both text colors, so a recycled row never keeps the
        // look of the previous item.
        if (item.isSelected()) {
            ll_game_item.setBackgroundResource(R.drawable.shape_near_new);
            tv_game_name.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            tv_game_price.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));

        } else {
            ll_game_item.setBackgroundResource(R.drawable.shape_near_new_not_select);
            tv_game_name.setTextColor(context.getResources().getColor(R.color.color_FF59B7));
            tv_game_price.setTextColor(context.getResources().getColor(R.color.color_FF59B7));

        }

    }
}

/*
 * Lists coin amounts as selectable rows, each priced from a second list at the same index, with
 * one row highlighted as the selection.
 */
package com.zennolio.usee.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.R;

import java.util.ArrayList;
import java.util.List;

public class EWalletAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Prices run parallel to the data: row i shows mMoney.get(i), so this list must be at least as
     * long as the data.
     */
    private List<String> mMoney = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int selectPosition = 0;

    public EWalletAdapter(@Nullable List<String> data, List<String> money) {
        super(R.layout.item_e_wallet_type, data);
        this.mMoney = money;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row so the old selection loses its highlight.
        notifyDataSetChanged();

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // E.g. a selected row with item 60 and price 6 shows 60币 and ￥6 in eColorBackground with
        // the check icon shown; other rows use color_333333 for the coins and color_E2E2E2 for the
        // price.
        helper.setText(R.id.item_e_wallet_type_coin, item + "币")
                .setText(R.id.item_e_wallet_type_money, "￥" + mMoney.get(helper.getAdapterPosition()))
                .setTextColor(R.id.item_e_wallet_type_coin, ContextCompat.getColor(mContext, helper.getAdapterPosition() == selectPosition ? R.color.eColorBackground : R.color.color_333333))
                .setTextColor(R.id.item_e_wallet_type_money, ContextCompat.getColor(mContext, helper.getAdapterPosition() != selectPosition ? R.color.color_E2E2E2 : R.color.eColorBackground))
                .setVisible(R.id.item_e_wallet_type_select, helper.getAdapterPosition() == selectPosition);
    }
}

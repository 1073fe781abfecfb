/*
 * Lists coin packages with their USD price and coin count, and keeps one row selected. The
 * selected row's views are marked selected and its item view is kept in lastClickItemView, so a
 * later click can clear that row before selecting another. Each selection is reported to
 * OnSelectListener. While binding, initOne preselects the row whose price equals the first
 * entry's.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.module_work.GsonEntity.CoinPriceEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class CoinPriceAdapter extends BaseQuickAdapter<CoinPriceEntity.DataBean, BaseViewHolder> {

    private Context context;
    private List<CoinPriceEntity.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Must be set before the first bind, because initOne and the click handler both call it
     * without a null check.
     */
    private OnSelectListener onSelectListener;

    /**
     * Item view of the currently selected row. Its views are deselected when another row is
     * clicked.
     */
    private View lastClickItemView;

    public void setOnSelectListener(CoinPriceAdapter.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public CoinPriceAdapter(Context context, List<CoinPriceEntity.DataBean> dataList) {
        super(R.layout.item_coin_price, dataList);
        this.context = context;
        this.dataBeanList = dataList;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CoinPriceEntity.DataBean item) {
        helper.setText(R.id.coin_price_text, item.getPrice() + " " + context.getString(R.string.usd_));
        helper.setText(R.id.coins_num, item.getCoin());

        initOne(helper, item);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the selected row again skips the clear, so the row stays selected and
                // the listener still fires.
                if (null != lastClickItemView && lastClickItemView != helper.itemView) {
                    lastClickItemView.findViewById(R.id.coin_price_rel).setSelected(false);
                    lastClickItemView.findViewById(R.id.coin_price_text).setSelected(false);
                    lastClickItemView.findViewById(R.id.coins_num).setSelected(false);
                }
                helper.itemView.findViewById(R.id.coin_price_rel).setSelected(true);
                helper.itemView.findViewById(R.id.coin_price_text).setSelected(true);
                helper.itemView.findViewById(R.id.coins_num).setSelected(true);
                lastClickItemView = helper.itemView;
                onSelectListener.onSelect(item);
            }
        });
    }

    //默认第一个选中
    private void initOne(BaseViewHolder helper, CoinPriceEntity.DataBean item) {
        for (int i = 0; i < dataBeanList.size(); i++) {
            // The comparison is against the first entry's price, so the first package, and any
            // other with the same price, is selected as it is bound.
            if (dataBeanList.get(0).getPrice() == item.getPrice()) {
                helper.itemView.findViewById(R.id.coin_price_rel).setSelected(true);
                helper.itemView.findViewById(R.id.coin_price_text).setSelected(true);
                helper.itemView.findViewById(R.id.coins_num).setSelected(true);
                lastClickItemView = helper.itemView;
                onSelectListener.onSelect(item);
            }
        }

    }

    public interface OnSelectListener {
        void onSelect(CoinPriceEntity.DataBean item);
    }

}

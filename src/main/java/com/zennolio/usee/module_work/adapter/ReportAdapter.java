/*
 * Shows report reasons as a single-choice radio list, each row's radio taking its reason text and
 * checked flag from a ReportBean.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean,BaseViewHolder> {

    public ReportAdapter(@Nullable List<ReportBean> data) {
        super(R.layout.item_report,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReportBean item) {
        helper.setText(R.id.radio_1,item.getContent());
        helper.setChecked(R.id.radio_1,item.isChecked());
        // Each bind replaces the adapter's item click listener. A tap unchecks every bean, checks
        // the tapped one and refreshes all rows, so at most one reason stays checked.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ReportBean bean : mData) {
                    bean.setChecked(false);
                }
                mData.get(position).setChecked(true);
                notifyDataSetChanged();
            }
        });

    }
}

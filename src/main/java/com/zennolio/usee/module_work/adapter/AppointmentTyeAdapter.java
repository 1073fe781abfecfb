/*
 * Shows appointment types as a radio list, checking each row from the item's checked flag. A row
 * tap clears every item's flag, checks the tapped one, and redraws all rows, which keeps a single
 * selection.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.module_work.GsonEntity.AppointmentTypeListEntity;
import com.zennolio.usee.module_work.R;

import java.util.Iterator;
import java.util.List;

public class AppointmentTyeAdapter extends BaseQuickAdapter<AppointmentTypeListEntity.DataBean, BaseViewHolder> {
    public AppointmentTyeAdapter(@Nullable List<AppointmentTypeListEntity.DataBean> data) {
        super(R.layout.item_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentTypeListEntity.DataBean item) {
        helper.setText(R.id.radio_1, item.getName());
        helper.setChecked(R.id.radio_1, item.isChecked());
        // The item click listener is installed again on every bind, which replaces the previous
        // one. The handler works on mData and the tapped position, not on the item bound here.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Iterator<AppointmentTypeListEntity.DataBean> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    AppointmentTypeListEntity.DataBean bean = iterator.next();
                    bean.setChecked(false);
                }
                // Clearing every flag before setting one means at most one type is checked after
                // any tap.
                mData.get(position).setChecked(true);
                notifyDataSetChanged();
            }
        });
    }
}

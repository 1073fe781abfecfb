/*
 * Feeds a ListView from a list of country beans, showing each English name. getView reuses rows
 * through a ViewHolder kept in the view's tag. It compares each row's nameSort with the previous
 * row's to decide whether the header is visible.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolio.usee.module_work.GsonEntity.CountryEntity;
import com.zennolio.usee.module_work.R;

import java.util.List;

/**
 * Country list by English name. The letter header shows above the first row of each run of rows
 * sharing nameSort; taps go to the ListView's item listener.
 */
public class CountryAdapter extends BaseAdapter {
    private List<CountryEntity.DataBean.CourtyBean> dataBeanList;
    private Context context;

    public CountryAdapter(Context context, List<CountryEntity.DataBean.CourtyBean> dataBeans) {
        this.context = context;
        // The list is kept by reference, not copied. It must be non-null, and changes to it show
        // after notifyDataSetChanged.
        this.dataBeanList = dataBeans;
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.alpha = convertView.findViewById(R.id.country_alpha);
            viewHolder.name = convertView.findViewById(R.id.country_name);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still has the holder created for it, so its views are looked up only
            // once per row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBeanList.get(position).getNameEn());
        String currentNum = dataBeanList.get(position).getNameSort();
        // Position 0 compares against a single space, so the first row shows its header unless its
        // nameSort is exactly " ". With sorts A, A, B, rows 0 and 2 show A and B, and row 1 hides
        // its header.
        String previewNum = position - 1 >= 0 ? dataBeanList.get(position - 1).getNameSort() : " ";
        if (!previewNum.equals(currentNum)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentNum);
        } else {
            // Visibility must be set in both branches because a recycled row may still show the
            // header of the item it held before.
            viewHolder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView alpha, name;
    }
}

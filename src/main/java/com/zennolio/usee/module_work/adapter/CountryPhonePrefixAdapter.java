/*
 * Feeds a list widget with country rows, each showing the name, the English name in parentheses
 * and the phone prefix, plus a letter header shown only on the first row of each nameSort group.
 * Each row is inflated once and then reused through a ViewHolder stored as the view's tag. The
 * header logic compares each row only with the row before it, so groups show correctly only when
 * the list is already ordered by nameSort.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolio.usee.module_work.GsonEntity.CountryPhonePrefixEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class CountryPhonePrefixAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's list reference, so changes to
     * that list show after notifyDataSetChanged.
     */
    private List<CountryPhonePrefixEntity.DataBean> dataBeanList = new ArrayList<>();
    private Context context;

    public CountryPhonePrefixAdapter(Context context, List<CountryPhonePrefixEntity.DataBean> dataBeans) {
        this.context = context;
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
        // The position doubles as the id, so ids follow the row's place in the list, not the
        // country itself.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_phoneprefix, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.alpha = convertView.findViewById(R.id.country_alpha);
            viewHolder.name = convertView.findViewById(R.id.country_name);
            viewHolder.tv_phone_prefix = convertView.findViewById(R.id.tv_phone_prefix);
            viewHolder.tv_english_name = convertView.findViewById(R.id.tv_english_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(dataBeanList.get(position).getName());
        viewHolder.tv_phone_prefix.setText(dataBeanList.get(position).getPhonePrefix());
        viewHolder.tv_english_name.setText("("+dataBeanList.get(position).getNameEn()+")");
        //获取首字母 根据首字母是否相同,来将字母显示隐藏
        String currentNum = dataBeanList.get(position).getNameSort();
        // A single space stands for "no previous row", so row 0 shows its header unless its
        // nameSort is exactly a space.
        String previewNum = " ";
        if ((position - 1) >= 0) {
            previewNum = dataBeanList.get(position - 1).getNameSort();
        }
        // Example: nameSort values A, A, B give headers on rows 0 and 2 and none on row 1.
        if (!previewNum.equals(currentNum)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
            viewHolder.alpha.setText(currentNum);
        } else {
            // GONE, not INVISIBLE, so grouped rows take no header space; this branch matters
            // because a reused view may still show an old header.
            viewHolder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView alpha, name;
        TextView tv_english_name;
        TextView  tv_phone_prefix;
    }
}

/*
 * Feeds a ListView for picking a dialing prefix. Each row shows the country's name, its phone
 * prefix and its English name in parentheses, all drawn from CNPinyin-wrapped entries. A letter
 * header opens each run of rows that share a first character, and it is shown only when that
 * character changes from the row above. Views are reused through a ViewHolder kept in the row's
 * tag. Tapping a row passes its entry and position to CountryClickListener.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.usee.module_work.GsonEntity.CountryPhonePrefixEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.cn.CNPinyin;

import java.util.ArrayList;
import java.util.List;

public class CountryChinaPhonePrefixAdapter extends BaseAdapter {

	private Context context;
	private List<CNPinyin<CountryPhonePrefixEntity.DataBean>> dataBeanList = new ArrayList<>();

	/**
	 * Called with no null check on every tap, so it must be assigned before the list is tapped.
	 */
	private CountryClickListener countryClickListener;

	public CountryChinaPhonePrefixAdapter(Context context, ArrayList<CNPinyin<CountryPhonePrefixEntity.DataBean>> dataBeanList) {
		this.context = context;
		this.dataBeanList = dataBeanList;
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
		// Ids are just positions, so they are stable only while the list stays unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only new rows are inflated and have their five child views cached. Recycled rows read
		// the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_country_phoneprefix, parent, false);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.country_alpha);
			holder.name = (TextView) convertView.findViewById(R.id.country_name);
			holder.ll_country = (LinearLayout) convertView.findViewById(R.id.ll_country_item);
			holder.tv_phone_prefix = (TextView) convertView.findViewById(R.id.tv_phone_prefix);
			holder.tv_english_name = (TextView) convertView.findViewById(R.id.tv_english_name);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(dataBeanList.get(position).data.getName());
		holder.tv_phone_prefix.setText(dataBeanList.get(position).data.getPhonePrefix());
		// The English name is wrapped in parentheses, so "Japan" shows as "(Japan)". A null name
		// would show as "(null)".
		holder.tv_english_name.setText("("+dataBeanList.get(position).data.getNameEn()+")");

		String alpha = String.valueOf(dataBeanList.get(position).getFirstChar());
		// The first row is compared with a space, so it always gets a header unless its first
		// character is a space. First characters C, C, D show headers on rows 0 and 2.
		String preAlpha = position - 1 >= 0 ? String.valueOf(dataBeanList.get(position - 1).getFirstChar()) : " ";
		if (!preAlpha.equals(alpha)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(alpha);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}

		// Rebound on each call so a recycled view reports its current position and entry, not the
		// one it first showed.
		holder.ll_country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countryClickListener.onCountryClick(dataBeanList.get(position).data,position);
			}
		});

		return convertView;
	}
	
	private class ViewHolder {
		LinearLayout ll_country;
		TextView alpha;
		TextView name;
		TextView tv_phone_prefix;
		TextView tv_english_name;
	}

	/**
	 * Receives the tapped entry and its position in the list.
	 */
	public interface CountryClickListener {
		void onCountryClick(CountryPhonePrefixEntity.DataBean data, int position);
	}

	public void setOnCountryClickListener(CountryClickListener countryClickListener) {
		this.countryClickListener = countryClickListener;
	}

}

/*
 * Builds impression tag chips for the personal-data page. Each chip shows the tag name, plus its
 * count when above one, in white text on a rounded background filled with the tag's color. Each
 * call inflates its own view and creates its own drawable, so chips never share a background.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.StringUtil;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.flow.TagAdapter;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.List;

/**
 * 用户个人资料中印象标签适配器
 */

public class UserImpressionForPersonalDataAdapter<T> extends TagAdapter {
    private GradientDrawable drawable;
    private Context context;
    private GradientDrawable gradientDrawable;

    public UserImpressionForPersonalDataAdapter(Context context, List mTagDatas) {
        super(mTagDatas);
        this.context = context;
    }

    @Override
    public View getView(TaoFlowLayout parent, int position, Object object) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A null root drops the layout params of the user_impression_item root, so the flow layout
        // sizes the chip.
        View view = mInflater.inflate(R.layout.user_impression_item, null);
        // Items must be OtherImpressTagsBean; any other type in the list throws ClassCastException
        // here.
        AnchorInformationEntity.DataBean.OtherImpressTagsBean tsakBean = (AnchorInformationEntity.DataBean.OtherImpressTagsBean) object;
        TextView textView = view.findViewById(R.id.tv_user_impression);
        textView.setTextColor(Color.parseColor(StringUtil.filterEmptyChar(tsakBean.getColor())));
        int countNum = tsakBean.getCount();
        String enName = tsakBean.getEnName();
        // Example: "Kind" with count 2 shows "Kind  2"; a count of 1 or less shows just "Kind".
        textView.setText(countNum > 1 ? enName + "  " + countNum : enName);

        gradientDrawable = new GradientDrawable();
        // The radius of 36 pixels matches the chips built by TextTagAdapter.
        gradientDrawable.setCornerRadius(36);
        // Here parseColor gets the filtered color string. A string it cannot parse throws
        // IllegalArgumentException.
        gradientDrawable.setColor(Color.parseColor(StringUtil.filterEmptyChar(tsakBean.getColor())));
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackground(gradientDrawable);

        return view;
    }
}

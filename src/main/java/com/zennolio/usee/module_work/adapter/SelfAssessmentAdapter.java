/*
 * Builds each tag of a TaoFlowLayout as a rounded pill: the background fill is the tag's own
 * colour and the text is its English name in white.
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

public class SelfAssessmentAdapter <T> extends TagAdapter {

    private GradientDrawable gradientDrawable;
    private Context context;
    private GradientDrawable drawable;


    public SelfAssessmentAdapter(Context context, List list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(TaoFlowLayout parent, int position, Object t) {
        // Inflated with a null parent, so the inflater applies no parent layout params to the root
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.user_impression_item, null);
        AnchorInformationEntity.DataBean.SelfImpressTagsBean bean = (AnchorInformationEntity.DataBean.SelfImpressTagsBean) t;
        TextView tv = (TextView) view.findViewById(R.id.tv_user_impression);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. This
            // text colour is replaced by white a few lines below.
            tv.setTextColor(Color.parseColor(StringUtil.filterEmptyChar(bean.getColor())));
            tv.setText(bean.getEnName());
        // A new drawable is made for each tag so that pills never share one mutable background.
        // The field only holds the most recent one, and the corner radius of 36 is in pixels.
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(36);
        gradientDrawable.setColor(Color.parseColor(StringUtil.filterEmptyChar(bean.getColor())));
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackground(gradientDrawable);

        return view;
    }

}

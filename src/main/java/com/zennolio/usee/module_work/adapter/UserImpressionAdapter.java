/*
 * Turns other users' impression tags into chips for the flow layout. Each chip shows the tag name,
 * and also its count when that is above one, in white text. The background comes from
 * ShapeBackGround, built from the tag's color string after StringUtil.filterEmptyChar.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.StringUtil;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.ShapeBackGround;
import com.zennolio.usee.module_work.view.flow.TagAdapter;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.List;

public class UserImpressionAdapter<T> extends TagAdapter {
    private GradientDrawable drawable;
    private Context context;

    public UserImpressionAdapter(Context context, List mTagDatas) {
        super(mTagDatas);
        this.context = context;
        drawable = new GradientDrawable();
    }

    @Override
    public View getView(TaoFlowLayout parent, int position, Object object) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.user_impression_item, null);
        // The raw TagAdapter accepts any list, but every item must be an OtherImpressTagsBean or
        // this cast throws ClassCastException.
        AnchorInformationEntity.DataBean.OtherImpressTagsBean tsakBean = (AnchorInformationEntity.DataBean.OtherImpressTagsBean) object;
        TextView textView = view.findViewById(R.id.tv_user_impression);
        textView.setTextColor(this.context.getResources().getColor(R.color.color_FFFFFF));
        int countNum = tsakBean.getCount();
        String enName = tsakBean.getEnName();
        // Example: name "Funny" with count 3 shows "Funny  3" (two spaces); a count of 1, 0 or
        // below shows just "Funny".
        textView.setText(countNum > 1 ? enName + "  " + countNum : enName);

        // A new background is built for each chip from its own color, so chips do not share one
        // drawable.
        textView.setBackgroundDrawable(ShapeBackGround.setSelfImpressBackGround(StringUtil.filterEmptyChar(tsakBean.getColor())));
        return view;
    }

}

/*
 * Builds the tag views for a TaoFlowLayout of personal info items, one inflated view per item.
 * Each item is cast to PersonalData whatever T is, and shown as a rounded light chip whose text
 * reads left, a full-width colon, then right, with the label part in a lighter grey.
 */
package com.zennolio.usee.module_work.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_work.GsonEntity.PersonalData;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.flow.TagAdapter;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.List;

public class PersonalInfoDataAdapter<T> extends TagAdapter {

    private Context context;
    private GradientDrawable gradientDrawable;

    public PersonalInfoDataAdapter(Context context, List<T> datas) {
        super(datas);
        this.context = context;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(TaoFlowLayout parent, int position, Object o) {
        // Inflating with a null parent means the layout parameters of the item's root are not
        // applied at this point.
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_impression_item, null);
        PersonalData entity = (PersonalData) o;
        TextView tagView= inflate.findViewById(R.id.tv_user_impression);
        tagView.setTextColor(context.getResources().getColor(R.color.color_333333));
        // A fresh drawable is built for each view so chips do not share one background; the field
        // only keeps the most recent one.
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(36);
        gradientDrawable.setStroke(1, Color.parseColor("#EEEEEE"));
        gradientDrawable.setColor(Color.parseColor("#F6F6F6"));
        tagView.setBackground(gradientDrawable);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(entity.getLeft() + "：" + entity.getRight());
        // The span covers the label and the colon: for a left of "Age" it runs from 0 to 4,
        // graying "Age：" and leaving the value in the color_333333 set above.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),0,entity.getLeft().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tagView.setText(spannableString);
        return inflate;
    }
}

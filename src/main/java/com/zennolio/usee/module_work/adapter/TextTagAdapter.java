/*
 * Builds one rounded chip per impression tag for the flow layout, colored from the tag's own color
 * string. Selected tags are filled with that color and show white text; unselected ones are white
 * with a colored 2-pixel outline and colored text.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_work.GsonEntity.ImpressTagEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.flow.TagAdapter;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.List;

public class TextTagAdapter extends TagAdapter<ImpressTagEntity> {
    private GradientDrawable gradientDrawable;
    private Context context;
    public TextTagAdapter(Context context, List datas) {
        super(datas);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(TaoFlowLayout parent, int position, ImpressTagEntity impressTagEntity) {
        // A null root drops the layout params of the tag_text root, leaving chip sizing to the
        // flow layout.
        View view = LayoutInflater.from(context).inflate(R.layout.tag_text, null);
        TextView textView = view.findViewById(R.id.tag_textView);
        textView.setText(impressTagEntity.getEnName());
        // A new drawable is built on each call, so chips never share a background; the field keeps
        // only the one built last.
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(36);
        // getColor must return a string Color.parseColor accepts, such as "#FF5A5A", or this
        // throws IllegalArgumentException before any view is returned; the radius of 36 and the
        // stroke of 2 are pixels.
        gradientDrawable.setStroke(2, Color.parseColor(impressTagEntity.getColor()));

        if (impressTagEntity.isSelector()) {
            gradientDrawable.setColor(Color.parseColor(impressTagEntity.getColor()));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            gradientDrawable.setCornerRadius(36);
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            gradientDrawable.setStroke(2, Color.parseColor(impressTagEntity.getColor()));
            textView.setTextColor(Color.parseColor(impressTagEntity.getColor()));
        }
        textView.setBackground(gradientDrawable);
        return view;
    }
}

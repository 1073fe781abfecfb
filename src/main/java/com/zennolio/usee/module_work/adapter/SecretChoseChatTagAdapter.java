/*
 * Builds the tag views for a TaoFlowLayout from impression tags, drawing each as a rounded outline
 * in the tag's own color. A tag whose id equals the selected id is filled with that color and
 * given white text; any other tag is white-filled with colored text.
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

import com.zennolio.usee.module_work.GsonEntity.ChoseChatEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.flow.TagAdapter;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.List;

public class SecretChoseChatTagAdapter extends TagAdapter<ChoseChatEntity.DataBean.ImpressTagsBean> {

    private GradientDrawable gradientDrawable;
    /**
     * Id of the selected tag, 0 until setSelectId is called. setSelectId only stores it, so views
     * show the change the next time getView runs.
     */
    private int mSelectId = 0;
    private Context context;

    public SecretChoseChatTagAdapter(Context context,List tagList) {
        super(tagList);
        this.context = context;
    }

    public int getSelectId() {
        return mSelectId;
    }

    public void setSelectId(int select) {
        this.mSelectId = select;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(TaoFlowLayout parent, int position, ChoseChatEntity.DataBean.ImpressTagsBean bean){
        View view = LayoutInflater.from(context).inflate(R.layout.item_secret_chose_chat_tag, null);
        TextView mTagInfoTxt = view.findViewById(R.id.item_secret_chose_chat_tag);
        // Tags with id 0 show only their name; others add their anchor count, e.g. "Sweet(12)" for
        // a count of 12.
        mTagInfoTxt.setText(bean.getName() + (bean.getId() != 0 ? "(" + bean.getAnchorQuantity() + ")" : ""));

        // A fresh drawable is made for every tag. The color string must be one Color.parseColor
        // accepts, such as "#FF5A7D", or it throws IllegalArgumentException.
        gradientDrawable = new GradientDrawable();
        // A 100px radius rounds the ends of a small tag into a pill.
        gradientDrawable.setCornerRadius(100);
        //设置边框粗细颜色
        gradientDrawable.setStroke(2,Color.parseColor(bean.getColor()));

            if ( mSelectId==bean.getId()){
                //设置选中的背景颜色
                gradientDrawable.setColor(Color.parseColor(bean.getColor()));
                mTagInfoTxt.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                gradientDrawable.setCornerRadius(100);
                //设置未选中的背景颜色
                gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                gradientDrawable.setStroke(2,Color.parseColor(bean.getColor()));
                mTagInfoTxt.setTextColor(Color.parseColor(bean.getColor()));
            }
        mTagInfoTxt.setBackground(gradientDrawable);
        return view;
    }
}

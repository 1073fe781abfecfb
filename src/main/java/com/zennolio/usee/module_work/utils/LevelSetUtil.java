/*
 * Styles a user's level badge. The constructor stores the target views, the level and the VIP
 * flag, and setLevel then applies them in one pass: it sets the VIP icon, the shown number and a
 * background chosen by level band. Nothing changes on screen until setLevel is called.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;

//判断等级设置图片
public class LevelSetUtil {

    private Typeface font = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD_ITALIC);
    private Context context;
    LinearLayout llLevel;
    private TextView tvLvBg;
    private int level;
    ImageView ivVip;
    private boolean vip;

    public LevelSetUtil(Context context, LinearLayout llLevel, TextView tvLvBg, int level, boolean vip, ImageView ivVip) {
        this.context = context;
        this.llLevel = llLevel;
        this.tvLvBg = tvLvBg;
        this.level = level;
        this.vip = vip;
        this.ivVip = ivVip;
    }

    public void setLevel() {
        if(vip){
            ivVip.setBackgroundResource(R.drawable.vip);
        }else{
            ivVip.setBackgroundResource(R.drawable.normal);
        }
        // Text is capped at two digits, so a level of 150 shows "99" while 7 shows "7".
        if(level>99){
            tvLvBg.setText("99");
        }else{
            tvLvBg.setText(String.valueOf(level));
        }

        // Bands are 0, 1–19, 20–39, 40–59, 60–79 and 80 upward. For example, 45 fails <20 and <40
        // but passes <60, so it gets level59. A negative level passes <20 but is not 0, so it gets
        // level19.
        if (level<20){
            if(level == 0){
                llLevel.setBackgroundResource(R.drawable.level_0);
            }else {
                llLevel.setBackgroundResource(R.drawable.level19);
            }

        }else if(level < 40){
            llLevel.setBackgroundResource(R.drawable.level39);
        }else if(level < 60){
            llLevel.setBackgroundResource(R.drawable.level59);
        }else if(level < 80){
            llLevel.setBackgroundResource(R.drawable.level79);
        }else if(level < 100){
            llLevel.setBackgroundResource(R.drawable.level99);
        }else {
            llLevel.setBackgroundResource(R.drawable.level99);
        }

    }
}

/*
 * Maps a numeric level to drawables looked up by name at runtime in the app's own package.
 * getStatusIconRes picks one of five icon names by level band, and getStatusIcon and
 * getStatusIconDrawable turn that id into a Bitmap or a Drawable. getLevelBgResource makes the
 * same band choice for background names. All members are static, and the private constructor
 * prevents instances.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class LevelUtil {

    private static final int MaxLevel = 100;
    private LevelUtil() {

    }

    /**
     * Status icon for a level
     *
     * @param context
     *            The context
     * @param level
     *            The level
     * @return bitmap
     */
    public static Bitmap getStatusIcon(Context context, int level) {
        // Decodes whatever id getStatusIconRes picks, so it follows the same level bands.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                getStatusIconRes(context, level));
        return bitmap;
    }

    /**
     * Status icon for a level
     *
     * @param context
     * @param level
     * @return drawable
     */
    public static Drawable getStatusIconDrawable(Context context, int level) {
        return context.getResources().getDrawable(getStatusIconRes(context, level));
    }

    /**
     * Resource of status icon
     *
     * @param context
     * @param level
     * @return id
     */
    public static int getStatusIconRes(Context context, int level) {
        // Bands end at 20, 40, 60 and 80 inclusive, unlike the 20/40 cut-offs in LevelSetUtil.
        // Level 20 passes <21 and gets the 19-named icon, level 41 gets the 59-named one, and
        // anything from 81 up, including values over 100, gets the 99-named icon. getIdentifier
        // returns 0 when no drawable of that name exists.
        int resId = 0;
        ApplicationInfo app = context.getApplicationInfo();
        if(level<21){
            resId = context.getResources().getIdentifier("lv_vip_" + "19", "drawable", app.packageName);
        }else if(level<41){
            resId = context.getResources().getIdentifier("lv_vip_" + "39", "drawable", app.packageName);
        }else if(level<61){
            resId = context.getResources().getIdentifier("lv_vip_" + "59", "drawable", app.packageName);
        }else if(level<81){
            resId = context.getResources().getIdentifier("lv_vip_" + "79", "drawable", app.packageName);
        }else{
            resId = context.getResources().getIdentifier("lv_vip_" + "99", "drawable", app.packageName);
        }
        return resId;
    }

    /**
     * 获取等级背景资源id
     * @param context
     * @param level
     * @return id
     */
    public static int getLevelBgResource(Context context,int level){
        // Uses the same <21/<41/<61/<81 tests as getStatusIconRes, so a level's icon and
        // background come from matching bands.
        int resId = 0;
        ApplicationInfo app = context.getApplicationInfo();
        if(level<21){
            resId = context.getResources().getIdentifier("lvbg19", "drawable", app.packageName);
        }else if(level<41){
            resId = context.getResources().getIdentifier("lvbg39", "drawable", app.packageName);
        }else if(level<61){
            resId = context.getResources().getIdentifier("lvbg59", "drawable", app.packageName);
        }else if(level<81){
            resId = context.getResources().getIdentifier("lvbg79", "drawable", app.packageName);
        }else{
            resId = context.getResources().getIdentifier("lvbg99", "drawable", app.packageName);
        }
        return resId;
    }


}

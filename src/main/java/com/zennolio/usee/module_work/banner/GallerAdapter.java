package com.zennolio.usee.module_work.banner;

import android.view.View;

/**
 * Source of the pages of a banner gallery: how many, and the view of each.
 */
public abstract class GallerAdapter {

    public abstract int getGallerSize();

    public abstract View getItemView(int position);
}

/*
 * Pages through prebuilt gift page views, each titled by the GiftTab at the same index. The views
 * are added to and removed from the pager but never recreated, so both lists must stay aligned and
 * homeTabs needs an entry for every view.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.usee.module_work.GsonEntity.GiftTab;

import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {
    private List<GiftTab> homeTabs;
    private List<ViewGroup> list = null;

    public GiftViewPagerAdapter(List<ViewGroup> list, List<GiftTab> homeTabs) {
        this.list = list;
        this.homeTabs = homeTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeTabs.get(position).getName();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(list.get(position));
        return list.get(position);
    }
}

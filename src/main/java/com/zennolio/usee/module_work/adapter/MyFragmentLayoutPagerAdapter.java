/*
 * Serves a fixed list of fragments to a view pager, with page titles taken from a parallel list of
 * strings.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentLayoutPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mfragments;
    private List<String> list_Title;

    public MyFragmentLayoutPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> list_Title) {
        super(fragmentManager);
        mfragments = fragments;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return mfragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the fragment list must have at least as many
        // entries, or getItem fails for the extra positions.
        return list_Title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Title.get(position);
    }
}

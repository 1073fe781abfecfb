/*
 * Wires the tabview TabLayout to a ViewPager with a bare PagerAdapter. It checks that the tabs
 * follow the pager's titles, that taps and page changes move the selection both ways, and that
 * listeners see unselect, select and reselect events in order. A second test checks that a custom
 * tab view takes the place of the title and gets the selected state when its page is shown. Tab
 * views are reached as children of the layout's first child.
 */
package com.zennolio.usee.module_work.tabview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tabs built from a pager: selection by tap and by swipe, reported to the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabLayoutTest {

    /**
     * Only the count, the view identity and the page titles are supplied; the titles become the
     * tab labels.
     */
    private static ViewPager pager(Context context, final String... titles) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return pager;
    }

    /**
     * Tab views sit inside the TabLayout's first child, at the same index as their tab.
     */
    private static View tabView(TabLayout tabLayout, int index) {
        return ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void selectionFollowsTapsAndPagesAndIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = pager(context, "hot", "follow", "near");
        TabLayout tabLayout = new TabLayout(context);
        tabLayout.setupWithViewPager(pager);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals(2, tabLayout.getTabAt(2).getPosition());

        final List<String> events = new ArrayList<>();
        // The listener is added after setup, so the first selection of tab 0 is not recorded.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                events.add("selected " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                events.add("unselected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                events.add("reselected " + tab.getPosition());
            }
        });

        // The tap on tab 2 moves the pager to page 2 and fires unselected 0, then selected 2.
        tabView(tabLayout, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Setting page 1 on the pager fires unselected 2 and selected 1. The tap on the already
        // selected tab 1 then fires only reselected 1.
        pager.setCurrentItem(1);
        tabView(tabLayout, 1).performClick();

        assertEquals(Arrays.asList("unselected 0", "selected 2", "unselected 2", "selected 1", "reselected 1"), events);
    }

    @Test
    public void aCustomViewTakesThePlaceOfTheTitleAndShowsTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = pager(context, "a", "b");
        TabLayout tabLayout = new TabLayout(context);
        tabLayout.setupWithViewPager(pager);
        View custom = new View(context);
        tabLayout.getTabAt(1).setCustomView(custom);

        assertEquals(custom, tabLayout.getTabAt(1).getCustomView());
        // The custom view becomes the first child of the tab's view.
        assertEquals(custom, ((ViewGroup) tabView(tabLayout, 1)).getChildAt(0));
        // Selecting page 1 through the pager marks the custom view selected and leaves tab 0's
        // view unselected.
        pager.setCurrentItem(1);
        assertEquals(true, custom.isSelected());
        assertEquals(false, tabView(tabLayout, 0).isSelected());
    }
}

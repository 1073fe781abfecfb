/*
 * Shows a two-page swipeable screen: a top tab bar switches between a hot page and a follow page,
 * both made by EDynamicFollowFragment.getThis with different type constants, and an add button
 * opens the posting activity. onCreateView binds the views first. initData then fills the titles
 * and pages in matching order and builds the pager adapter, which links the tab bar to the pager
 * and installs the selection listeners. After that, setTablayout gives each tab a custom text view
 * styled with the selected or unselected size. The lifecycle callbacks pass this fragment's
 * visibility on to every child page through setUserVisibleHint.
 */
package com.zennolio.usee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAddDynamicActivity;
import com.zennolio.usee.module_work.tabview.TabLayout;

import java.util.ArrayList;

/**
 * <p>动态</p>
 * 1. 适配adapter
 * 2. viewpager属性
 */

public class EDynamicFragment extends BaseFragment {

    /**
     * These four views are filled by EDynamicFragment_ViewBinding during ButterKnife.bind in
     * onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.tb_main_video)
    TabLayout tbMainVideo;
    @BindView(R.id.dynamic_viewpager)
    ViewPager dynamicViewpager;

    /**
     * Pages and titles are paired by index: viewPageList.get(i) is the page shown under
     * tabList.get(i).
     */
    private ArrayList<Fragment> viewPageList;
    private PagerAdapter pagerAdapter;
    private ArrayList<String> tabList;
    /**
     * Both sizes go to TextView.setTextSize(float), so they are in scaled pixels; onCreateView
     * sets them to 24 and 18.
     */
    private int selectedTextSize; // tab 选中
    private int unselectedTextSize; // tab 未选中
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG", "onCreateView: --------------EDynamicFragment-");
        View view = inflater.inflate(R.layout.e_fragment_dynamic, container, false);
        // Binding has to come before initData, which reads tbMainVideo and dynamicViewpager at
        // once; if called earlier, both are still null.
        unbinder = ButterKnife.bind(this, view);
        // The two sizes are set after initData, and they are read only once the tab views are
        // set below or when a tab selection changes.
        initData();
        selectedTextSize = 24;
        unselectedTextSize = 18;
        setTablayout();

        return view;
    }

    /**
     * Both lists are built in the same order, so index 0 is the hot page and index 1 is the follow
     * page; getPageTitle and setTablayout rely on this.
     */
    private void initData() {
        viewPageList = new ArrayList<>();
        tabList = new ArrayList<>();

        // 初始化顶部 tab 的内容
        tabList.add(mActivity.getString(R.string.e_dynamic_hot)); // 热门
        tabList.add(mActivity.getString(R.string.e_dynamic_follow)); // 关注

        viewPageList.add(EDynamicFollowFragment.getThis(EDynamicFollowFragment.TYPE_HOT));  // 热门的fragment
        viewPageList.add(EDynamicFollowFragment.getThis(EDynamicFollowFragment.TYPE_FOLLOW));   // 关注的fragment

        tbMainVideo.setSelectedTabIndicatorColor(getResources().getColor(R.color.main));
        initPagerAdapter();

    }

    /**
     * 适配器
     */
    private void initPagerAdapter() {
        // The adapter uses the child fragment manager, so the page fragments belong to this
        // fragment and go away with it.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // A position past the last title gives an empty string: with two titles, position
                // 2 returns "".
                if (tabList != null && position <= tabList.size() - 1) {
                    return tabList.get(position);  // 根据position 返回数组里面的内容 （返回相应的标题内容）
                } else {
                    return "";
                }

            }

            @Override
            public Fragment getItem(int position) {
                // Each call returns the same prebuilt instance from the list instead of creating a
                // new fragment.
                return viewPageList.get(position);
            }

            @Override
            public int getCount() {
                return viewPageList.size();
            }

        };
        dynamicViewpager.setAdapter(pagerAdapter);
        dynamicViewpager.setCurrentItem(0);

        tbMainVideo.setNeedSwitchAnimation(true);
        tbMainVideo.setSelectedTabIndicatorWidth(25);
        // Linking to the pager creates the tabs that setTablayout later walks; listenerTablayout
        // attaches the selection listener afterwards.
        tbMainVideo.setupWithViewPager(dynamicViewpager);
        // With only two pages, both stay alive once created, so swiping does not rebuild either
        // page.
        dynamicViewpager.setOffscreenPageLimit(2);

        listenerTablayout();
    }

    private void setTablayout() { // 初始化 顶部 tablayout 的内容
        // Tab 0 starts as selected, with size 24 and the dark color. The other tabs get size 18
        // and keep the layout's color. Every tab takes its text from tabList at the same index, so
        // tabList needs at least as many entries as there are tabs.
        for (int i = 0; i < tbMainVideo.getTabCount(); i++) {
            TabLayout.Tab tab = tbMainVideo.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == 0) {
                    tab.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
                    ((TextView) tab.getCustomView().
                            findViewById(R.id.tab_item_textview)).setTextSize(selectedTextSize);
                    ((TextView) tab.getCustomView().
                            findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_0D0D0D));
                } else {
                    ((TextView) tab.getCustomView().
                            findViewById(R.id.tab_item_textview)).setTextSize(unselectedTextSize);
                }
                ((TextView) tab.getCustomView().
                        findViewById(R.id.tab_item_textview)).setText(tabList.get(i));
            }
        }
    }

    /**
     * 重点是对顶部tab栏的布局
     *
     * @param position
     * @return
     */
    private View getTabView(int position) {
        // Each tab gets a fresh view; the caller sets its text and style.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.tab_item_textview);

        return v;
    }

    /**
     * 监听顶部tablayout 的变化（监听 tab的选中与否及内容的改变）
     */
    private void listenerTablayout() {
        // Page changes do nothing here; restyling the tabs is left to the tab listener below.
        dynamicViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tbMainVideo.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override

            // tab 选中
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to that page and enlarges its text. The color
                // used here differs from the one setTablayout gives tab 0 at start.
                dynamicViewpager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView() == null ? null : tab.getCustomView().findViewById(R.id.tab_item_textview);
                // Does nothing when a tab has no custom view, or when its custom view holds no
                // tab_item_textview TextView.
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(selectedTextSize);
                    textView.setTextColor(getResources().getColor(R.color.text_262626));
                }
            }

            // tab 不选中
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected size and the grey color; like the selected path, it
                // skips tabs whose custom view has no TextView.
                View view = tab.getCustomView() == null ? null : tab.getCustomView().findViewById(R.id.tab_item_textview);
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(unselectedTextSize);
                    textView.setTextColor(getResources().getColor(R.color.text_666666));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 当前可见(切换到当前fragment页)
     */
    @Override
    public void onResume() {
        // Before super.onResume, every child page is marked visible, whichever page is showing;
        // onPause marks them all hidden again.
        for (Fragment fragment :
                viewPageList) {
            fragment.setUserVisibleHint(true);
        }
        super.onResume();
    }

    /**
     * 不可见(切换到其他fragment页)
     */
    @Override
    public void onPause() {
        for (Fragment fragment :
                viewPageList) {
            fragment.setUserVisibleHint(false);
        }

        super.onPause();
    }

    /**
     * hidden: true to hide this fragment, false to show it.
     * 切换到其他fragment
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (Fragment fragment :
                viewPageList) {
            // A hidden parent marks every page not visible, and showing it marks them visible
            // again.
            fragment.setUserVisibleHint(!hidden);
        }

    }


    @Override
    public void onDestroy() {
        Log.i("onDestroy: ", "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder after unbind avoids a second unbind, which would throw because the
        // binding is already cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /***
     * 发布动态
     */
    @OnClick(R.id.rl_add)
    void addDynamic() {

        // Runs from the debounced click listener that the binding puts on rl_add.
        EAddDynamicActivity.startActivity(getContext());
    }
}

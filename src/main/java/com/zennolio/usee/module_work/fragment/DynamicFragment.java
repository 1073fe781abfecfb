/*
 * Shows the dynamic-feed screen as a ViewPager of child fragments linked to a custom TabLayout,
 * building tab titles and pages in two parallel lists. When AppStatus.isFilterRobot is set, the
 * hot tab and its page are omitted and the add button is not made visible. The pager opens on
 * index 1, and that tab is styled as selected. Visibility hints are pushed to every page on
 * resume, pause and hide changes.
 */
package com.zennolio.usee.module_work.fragment;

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
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.dynamic.AddDynamicActivity;
import com.zennolio.usee.module_work.tabview.TabLayout;

import java.util.ArrayList;

public class DynamicFragment extends BaseFragment {
    private static final String TAG = "DynamicFragment";

    @BindView(R.id.myviewpager)
    ViewPager myviewpager;
    @BindView(R.id.tb_main_video)
    TabLayout tb_main_video;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;

    /**
     * Released in onDestroyView, after which the bound views must not be touched.
     */
    Unbinder unbinder;

    private View view;
    private PagerAdapter pagerAdapter;

    private ArrayList<Fragment> viewPageList;
    private ArrayList<String> tabList;
    private int unselectedTextSize;
    private int selectedTextSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        unbinder = ButterKnife.bind(this, view);
        // TextView.setTextSize(float) treats these numbers as scaled pixels. They must be set
        // before initData, because setTablayout reads them.
        selectedTextSize = 24;
        unselectedTextSize = 18;
        initData();
        return view;
    }

    /**
     * tabList and viewPageList must stay index-aligned, so every conditional add is mirrored in
     * both. With the filter off they are [follow, hot, near]; with it on, [follow, near].
     */
    private void initData() {
        viewPageList = new ArrayList<>();
        tabList = new ArrayList<>();

        tabList.add(mActivity.getString(R.string.follow));
        if (!AppStatus.isFilterRobot) {
            tabList.add(mActivity.getString(R.string.hot));
        }
        tabList.add(mActivity.getString(R.string.near));

        viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_FOLLOW));
        if (!AppStatus.isFilterRobot) {
            viewPageList.add(HotDynamicFragment.getThis());
            // The add button is shown only alongside the hot page; otherwise it keeps its
            // visibility from the layout.
            rlAdd.setVisibility(View.VISIBLE);
        }
        viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_NEARBY));
        initPagerAdapter();

    }

    private void initPagerAdapter() {
        // getItem hands back the prebuilt instance. instantiateItem then replaces that list slot
        // with the fragment the adapter actually uses, which may be one restored by the child
        // fragment manager. This keeps the later visibility loops pointed at live pages.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return viewPageList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                viewPageList.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return viewPageList.size();
            }
        };
        myviewpager.setAdapter(pagerAdapter);
        // Index 1 is the hot page when the filter is off, and the nearby page when it is on.
        myviewpager.setCurrentItem(1);//设置默认显示
        tb_main_video.setNeedSwitchAnimation(true);   //设置切换动画
        tb_main_video.setSelectedTabIndicatorWidth(25); //指示器自定义宽

        tb_main_video.setupWithViewPager(myviewpager);
        // A limit of 3 keeps every page (at most 3) alive, so none is destroyed when swiping.
        myviewpager.setOffscreenPageLimit(3);
        setTablayout();
        listenerTablayout();
    }

    private void setTablayout() {
        // Runs after setupWithViewPager and restyles whatever tabs exist at that point. The tab at
        // index 1 gets the selected style to match setCurrentItem(1).
        for (int i = 0; i < tb_main_video.getTabCount(); i++) {
            TabLayout.Tab tabAt = tb_main_video.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
                if (i == 1) {
                    tabAt.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
                    ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(selectedTextSize);
                    ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_0D0D0D));
                } else {
                    ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(unselectedTextSize);
                }
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setText(tabList.get(i));
            }
        }
    }

    /**
     * Tablayout 样式
     */
    private View getTabView(int pos) {
        // Inflated with a null parent, so any layout parameters on the root of layout_tab are
        // dropped.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
        return view;

    }

    /**
     * 控件的监听
     */
    private void listenerTablayout() {
        myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        tb_main_video.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                myviewpager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                // The style is changed only if the tab's custom view is itself a TextView; a
                // custom view that merely contains the TextView is left as it is by this listener.
                if (customView != null && customView instanceof TextView) {
                    TextView tv = (TextView) customView;
                    tv.setTextSize(selectedTextSize);
                    tv.setTextColor(getResources().getColor(R.color.text_262626));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView tv = (TextView) customView;
                    tv.setTextSize(unselectedTextSize);
                    tv.setTextColor(getResources().getColor(R.color.text_666666));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        // Marks every page visible, not only the current one, and does so before super.onResume.
        for (Fragment fragment : viewPageList) {
            fragment.setUserVisibleHint(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        for (Fragment fragment : viewPageList) {
            fragment.setUserVisibleHint(false);
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "hidden: " + hidden);
        for (Fragment fragment : viewPageList) {
            // Hiding sends false to every page and showing sends true, matching onPause and
            // onResume.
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
        // Unbinds after the superclass teardown; the ButterKnife-bound fields are not used after
        // this.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_add})
    void addDynamic() {
        AddDynamicActivity.startActivity(getContext());
    }
}

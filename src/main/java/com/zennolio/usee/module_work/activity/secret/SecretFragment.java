/*
 * Hosts a tabbed pager of secret-list pages whose tab titles and fragments are kept in two
 * parallel lists, title i belonging to page i. onCreateView binds the views and sets the tab text
 * sizes before initData builds both lists, the pager adapter, the custom tab views and the
 * listeners. Tab selection switches the pager page and restyles the tab text. Resume, pause and
 * hidden changes of this fragment are passed on to every page through setUserVisibleHint.
 */
package com.zennolio.usee.module_work.activity.secret;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.tabview.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SecretFragment extends BaseFragment {

    private String TAG = SecretFragment.class.getSimpleName();

    private View view;
    Unbinder unbinder;

    @BindView(R.id.tb_main_video)
    TabLayout tb_main_video;
    @BindView(R.id.myviewpager)
    ViewPager myviewpager;


    /**
     * Pages in tab order; getItem and getCount read it directly, and the lifecycle methods push
     * visibility to each entry.
     */
    private ArrayList<Fragment> viewPageList;
    private PagerAdapter pagerAdapter;
    /**
     * Tab titles at the same indices as viewPageList; setTablayout reads entry i for tab i.
     */
    private ArrayList<String> tabList;
    /**
     * Text sizes in sp, as TextView.setTextSize(float) takes them; both are set before initData,
     * which applies them.
     */
    private int selectedTextSize;
    private int unselectedTextSize;

    private static final String ARG_PARAM1 = "param1";

    private View rootView;


    /**
     * Stores the given string under ARG_PARAM1 in the arguments.
     */
    public static SecretFragment newInstance(String param1) {
        SecretFragment fragment = new SecretFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_secret, container, false);
        unbinder = ButterKnife.bind(this,view);
        // Assigned before initData because setTablayout applies these sizes while initData runs.
        selectedTextSize = 24;
        unselectedTextSize = 18;
        initData();
        return view;
    }


    private void initData() {
        viewPageList = new ArrayList<>();
        tabList = new ArrayList<>();

        // Adding a title and its page together keeps both lists aligned by index.
        tabList.add(mActivity.getString(R.string.secret_heard_secret));
        viewPageList.add(SecretListFragment.getThis());
        initPagerAdapter();
    }


    private void initPagerAdapter() {

        // Uses the child fragment manager so the pages are nested inside this fragment and return
        // the instances already built in viewPageList.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return viewPageList.get(position);
            }

            @Override
            public int getCount() {
                return viewPageList.size();
            }
        };

        myviewpager.setAdapter(pagerAdapter);
        myviewpager.setCurrentItem(0);
        tb_main_video.setNeedSwitchAnimation(true);
        tb_main_video.setSelectedTabIndicatorWidth(25);
        // setTablayout runs after this call so it styles whatever tabs the pager setup created.
        tb_main_video.setupWithViewPager(myviewpager);
        // Keeps up to three pages on each side of the current one alive.
        myviewpager.setOffscreenPageLimit(3);
        setTablayout();
        listenerTablayout();


    }

    private void setTablayout() {

        // Tabs that return null are skipped; tab 0 starts selected with the larger size and dark
        // color, the rest with the smaller size.
        for (int i = 0; i < tb_main_video.getTabCount(); i++) {
            TabLayout.Tab tabAt = tb_main_video.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            tabAt.setCustomView(getTabView(i));

            if (i == 0) {
                tabAt.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(selectedTextSize);
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_0D0D0D));
            }else{
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(unselectedTextSize);
            }


            ((TextView) tabAt.getCustomView().findViewById(R.id.tab_item_textview)).setText(tabList.get(i));
        }
    }

    /**
     * Inflates a fresh tab layout without a parent; the caller sets its text and styling.
     */
    private View getTabView(int i) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        return view;
    }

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
                // Selecting a tab moves the pager to the same index.
                myviewpager.setCurrentItem(tab.getPosition());


                View customView = tab.getCustomView();
                if (customView != null) {
                    // Restyling happens only when the tab's custom view is itself a TextView; any
                    // other view keeps the look setTablayout gave it.
                    if (customView instanceof TextView) {
                        TextView tv = (TextView) customView;
                        tv.setTextSize(selectedTextSize);
                        tv.setTextColor(getResources().getColor(R.color.text_262626));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (customView instanceof TextView) {
                        TextView tv = (TextView) customView;
                        tv.setTextSize(unselectedTextSize);
                        tv.setTextColor(getResources().getColor(R.color.text_666666));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume: ");
        // Every page is marked visible before super.onResume runs.
        for (Fragment fragment:viewPageList){
            fragment.setUserVisibleHint(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause: ");
        // Every page is marked hidden before super.onPause runs.
        for (Fragment fragment:viewPageList){
            fragment.setUserVisibleHint(false);
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG,"hidden: "+hidden);
        for (Fragment fragment:viewPageList){
            // Visibility is the inverse of hidden, e.g. hidden=true sends false to each page.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after unbinding so a repeated call does not unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.i("onDestroy: ","onDestroy: "   );
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows two tabs, one for the user's own moments and one for moments they praised. Each tab is
 * backed by a FollowDynamicFragment built with a different type constant. onCreate binds the
 * views, sets the text sizes and calls initData. initData builds the titles and fragments in
 * matching order and hands them to initPagerAdapter, which attaches the pager to the tab layout,
 * styles each tab and installs listeners. The Unbinder from onCreate is released in onDestroy.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.fragment.FollowDynamicFragment;
import com.zennolio.usee.module_work.tabview.TabLayout;

import java.util.ArrayList;

public class MyDynamicActivity extends BranchBaseActivity {

	@BindView(R.id.app_bar_layout)
	LinearLayout appBarLayout;
	/**
	 * Kept from ButterKnife.bind so onDestroy can release the bound views.
	 */
	private Unbinder bind;
	@BindView(R.id.tb_main_video)
	TabLayout tb_main_video;
	@BindView(R.id.dynamic_viewpager)
	ViewPager myviewpager;

	/**
	 * Tab titles; index i names the fragment at index i of viewPageList.
	 */
	private ArrayList<String> tabList;
	private ArrayList<Fragment> viewPageList;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Text sizes in sp: 18 for the selected tab and 16 for the others.
	 */
	private int selectedTextSize, unselectedTextSize;


	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, MyDynamicActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dynamic);
		bind = ButterKnife.bind(this);
		// Both sizes must be set before initData, because setTablayout reads them while styling
		// the tabs.
		selectedTextSize = 18;
		unselectedTextSize = 16;
		initData();
	}


	private void initData() {
		setTitle(getString(R.string.my_dynamic), false);
		viewPageList = new ArrayList<>();
		tabList = new ArrayList<>();
		tabList.add(getResources().getString(R.string.dynamic));
		tabList.add(getResources().getString(R.string.i_praised_it));

		// The own moments, then the liked ones, as tabList names them.
		viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_MY));
		viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_MY_PRAISE));

		initPagerAdapter();

	}

	private void initPagerAdapter() {
		// getItem returns the prebuilt instances in viewPageList, so the count is 2 and positions
		// 0 and 1 map to own and praised moments.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
		tb_main_video.setNeedSwitchAnimation(true);
		tb_main_video.setSelectedTabIndicatorWidth(25);
		// setTablayout runs after this call and styles whatever tabs the tab layout holds at that
		// point.
		tb_main_video.setupWithViewPager(myviewpager);
		setTablayout();
		listenerTablayout();
	}



	/**
	 * Gives each tab a custom view with its title; the first tab starts selected and larger.
	 */
	private void setTablayout() {
		// Tabs for which getTabAt returns null are skipped, with no custom view and no title.
		for (int i = 0; i < tb_main_video.getTabCount(); i++) {
			TabLayout.Tab tab = tb_main_video.getTabAt(i);
			if (null != tab) {
				tab.setCustomView(getTabView(i));
				// Only the first tab starts selected, at 18 sp in text_0D0D0D; all other tabs get
				// 16 sp and keep the layout's own color.
				if (i == 0) {
					tab.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
					((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(selectedTextSize);
					((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_0D0D0D));
				} else {
					((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(unselectedTextSize);
				}
				((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setText(tabList.get(i));
			}
		}
	}

	/**
	 * Inflates layout_tab with no parent and returns its root; the caller finds tab_item_textview
	 * inside it and sets the title.
	 */
	private View getTabView(int position) {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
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
		// tablayout中的单项点击事件
		tb_main_video.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			// The pager follows the tab. The text is restyled (18 sp, text_262626) only when the
			// tab's custom view is itself a TextView; otherwise the styling from setTablayout
			// stays.
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				myviewpager.setCurrentItem(tab.getPosition());
				View view = tab.getCustomView();
				if (view != null && view instanceof TextView) {
					TextView tv = (TextView) view;
					tv.setTextSize(selectedTextSize);
					tv.setTextColor(getResources().getColor(R.color.text_262626));
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Mirrors onTabSelected with 16 sp and text_666666, under the same TextView
				// condition.
				View view = tab.getCustomView();
				if (view != null && view instanceof TextView) {
					TextView tv = (TextView) view;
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
	protected void onDestroy() {
		super.onDestroy();
		// Releases the views bound in onCreate; bind is non-null whenever onCreate has finished.
		bind.unbind();
	}

}

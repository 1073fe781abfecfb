/*
 * Hosts the home screen: a tab strip over a pager that currently holds one EHomeFragment, a banner
 * that opens a web page, and two buttons for the nearby screen and room creation. onCreateView
 * inflates the layout and binds the view fields, and onActivityCreated then builds the tabs and
 * pager, so the views must be bound before initData runs. Room creation shows an
 * AuthenticationDialog. On confirm, it checks whether the current user id appears in a
 * comma-separated id list stored under SP_ID, and that decides which authentication screen opens.
 * onDestroyView unbinds the views.
 */
package com.zennolio.usee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAuthActivity;
import com.zennolio.usee.activity.EAuthStateActivity;
import com.zennolio.usee.activity.EWebViewActivity;
import com.zennolio.usee.activity.HomeNearActivity;
import com.zennolio.usee.dialog.AuthenticationDialog;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.tabview.TabLayout;

import java.util.ArrayList;

public class HomeLayoutFragment extends BaseFragment {

    @BindView(R.id.tb_main_video)
    TabLayout tbMainVideo;
    @BindView(R.id.home_viewpager)
    ViewPager viewPager;
    /**
     * Page titles, indexed by the same positions as viewPageList; getPageTitle falls back to an
     * empty title when this list is shorter.
     */
    private ArrayList<String> tabList;
    /**
     * Created only once per fragment instance because of the null check in initData, so a
     * recreated view reuses the same EHomeFragment objects.
     */
    private ArrayList<EHomeFragment> viewPageList;
    private PagerAdapter pagerAdapter;
    @BindView(R.id.img_banner)
    ImageView imgBanner;

    /**
     * Set in onCreateView and released in onDestroyView; each view lifetime gets its own binding.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_fragment_home_layout, container, false);
        // Fills tbMainVideo, viewPager and imgBanner and attaches the click handlers; initData
        // dereferences these fields, so this must come first.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, which initData needs for the banner
        // listener and the pager setup.
        initData();

    }


    private void initData() {
        // Titles are rebuilt on every call, while the page list survives, so one title is re-added
        // for the one kept page.
        tabList = new ArrayList<>();
        tabList.add(mActivity.getString(R.string.e_tab_title_home_1));
        if (viewPageList == null) {
            viewPageList = new ArrayList<>();
            viewPageList.add(EHomeFragment.newInstance(1));
        }
        initPagerAdapter();
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner always opens the same fixed address in EWebViewActivity, whatever
                // page is showing.
                EWebViewActivity.startActivity(getContext(),"https://api.example/activity/1v1banner/civilization",false);
            }
        });
    }

    private void initPagerAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Guards against positions past the title list. With one title, position 0 returns
                // it and position 1 returns "".
                if (tabList != null && position <= tabList.size() - 1) {
                    return tabList.get(position);
                }

                return "";
            }

            @Override
            public Fragment getItem(int position) {
                // Hands back the stored instance rather than creating a fragment, so pages keep
                // their state in viewPageList.
                return viewPageList.get(position);
            }

            @Override
            public int getCount() {
                return viewPageList.size();
            }
        };

        // Added before setAdapter so selections made after attachment reach the listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every page selection asks that page's fragment to reload; the position is valid
                // because the adapter's count comes from this same list.
                viewPageList.get(position).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tbMainVideo.setNeedSwitchAnimation(true);
        tbMainVideo.setSelectedTabIndicatorWidth(25);
        // Linked after setAdapter, so the adapter is already attached when the tab layout is
        // connected to the pager.
        tbMainVideo.setupWithViewPager(viewPager);
        // Keeps as many off-screen pages as there are tabs, so no page is torn down when swiping;
        // with one tab the limit is 1.
        viewPager.setOffscreenPageLimit(tabList.size());
    }


    @OnClick(R.id.tv_near)
    void toNear() {
        HomeNearActivity.startActivity(mActivity);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; calling it twice throws from the
        // binding's unbind.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_create_room)
    void createRoom() {
        AuthenticationDialog isLiveDialog = new AuthenticationDialog(mActivity);
        isLiveDialog.setOnClickListener(new AuthenticationDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The stored value is read with a default of "" and concatenated to a String. A
                // stored value of "12,34" splits into "12" and "34".
                String string = SPUtils.getInstance().get(SP_ID, "")+"";
                String[] newString = string.split(",");
                boolean canShow = false;
                // Compares each piece with the user id as text, stopping at the first match. For
                // example, user id 34 against "12,34" matches on the second piece.
                for (String aNewString : newString) {
                    if (aNewString.equals(AppStatus.ownUserInfo.getUserId() + "")) {
                        canShow = true;
                        break;
                    }
                }
                // A listed id opens EAuthStateActivity with argument 0; any other id starts
                // EAuthActivity.
                if (canShow) {
                    EAuthStateActivity.open(mActivity, 0);
                } else {
                    startActivity(new Intent(getActivity(), EAuthActivity.class));
                }
            }

        });
        isLiveDialog.show();
    }
    /**
     * Preference key for the comma-separated user id list read in createRoom.
     */
    public static final String SP_ID = "auth_ids";

}

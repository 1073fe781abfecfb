/*
 * Fetches the home tab entries from the server once the host activity exists, then builds one
 * child page per entry and shows them in a ViewPager driven by a custom TabLayout. The entry class
 * is picked by each entry's type, and the signed-in user's anchor status changes some choices. The
 * entry list `data` and the page list `mFragmentList` run in step, so index i of one matches index
 * i of the other. That list feeds the adapter titles, the tab texts and the big-screen button.
 * Views bound in onCreateView must exist before the async reply runs initScreen, then initData,
 * then initFragment. initFragment sets the adapter before the tabs are created and styled and the
 * listeners added.
 */
package com.zennolio.usee.module_work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.ChangeScreenEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.SearchActivity;
import com.zennolio.usee.module_work.activity.secret.ChoseChatFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.tabview.TabLayout;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播列表tab主界面
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the generated binding in onCreateView and set back to null in onDestroyView, so
     * these views are usable only between those two calls.
     */
    @BindView(R2.id.iv_search)
    ImageView ivSearch;
    @BindView(R2.id.iv_bigscreen)
    ImageView ivBigscreen;
    @BindView(R2.id.tb_main_video)
    TabLayout tb_main_video;
    @BindView(R2.id.timeline_viewpager)
    ViewPager myviewpager;


    @BindView(R2.id.iv_rank)
    ImageView ivRank;
    Unbinder unbinder;
    /**
     * A single flag that each big-screen click flips and sends in ChangeScreenEvent; it is kept
     * apart from the per-entry screen flag that picks the button's icon.
     */
    private boolean isScreen = true;
    /**
     * Pages in the same order as data; the adapter reads this list directly and onHiddenChanged
     * forwards visibility to each page.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    /**
     * Starts empty and is replaced wholesale by the server list on a successful reply.
     */
    private List<AnchorHotRankTopEntity.DataBean> data = new ArrayList<>();
    //viewPager是否可以获取Tab的位置
    private boolean isCanGetTabPosition;
    /**
     * Index into data of the entry the big-screen button toggles; set from the ViewPager after the
     * adapter is attached, and from tab selection only while isCanGetTabPosition is true.
     */
    private int tabPosition = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so data and mFragmentList outlive a recreated view; onActivityCreated still
        // sends a new request, and that request rebuilds both lists.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the request starts here; pages and tabs are built in its reply, while the header
        // buttons can get listeners at once because the views are already bound.
        initListTitles();
        initListener();

    }

    private void initListener() {
        ivBigscreen.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivRank.setOnClickListener(this);
    }

    private void initData() {
        initFragment();
    }


    /**
     * One page per entry. Type 0 gives ChoseChatFragment for non-anchor users or
     * HomeFollowFragment for anchors; 1 is recommendation, 2 near, 5 star, 6 voice chat, 7
     * category; any other type gives FollowFragment. Example: types [0,1,2] for a non-anchor user
     * give ChoseChatFragment, HomeRecommendationFragment, HomeNearFragment.
     */
    private void initFragment() {

        // Clearing first keeps page i matched to entry i when a later reply rebuilds the list,
        // instead of appending duplicates.
        if (mFragmentList != null && mFragmentList.size() > 0) {
            mFragmentList.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == 0) {
                if (!AppStatus.ownUserInfo.isAnchor()){
                    ChoseChatFragment fragment = ChoseChatFragment.newInstance("");
                    mFragmentList.add(fragment);
                }else {
                    HomeFollowFragment fragment = HomeFollowFragment.newInstance();
                    mFragmentList.add(fragment);
                }

            } else if (data.get(i).getType() == 2) {
                HomeNearFragment fragment = HomeNearFragment.newInstance();
                mFragmentList.add(fragment);
            } else if (data.get(i).getType() == 1) {
                HomeRecommendationFragment fragment = HomeRecommendationFragment.newInstance(data.get(i));
                mFragmentList.add(fragment);
            } else if (data.get(i).getType() == 6) {
                HomeVoiceChatFragment fragment = HomeVoiceChatFragment.newInstance();
                mFragmentList.add(fragment);
            } else if (data.get(i).getType() == 5) {
                HomeStarFragment fragment = HomeStarFragment.newInstance(data.get(i));
                mFragmentList.add(fragment);
            } else if (data.get(i).getType() == 7) {
                HomeCategoryFragment fragment = HomeCategoryFragment.newInstance(data.get(i));
                mFragmentList.add(fragment);
            } else {
                FollowFragment fragment = FollowFragment.newInstance(data.get(i));
                mFragmentList.add(fragment);
            }
        }

        // getPageTitle indexes data with the pager position, which stays in range because
        // mFragmentList holds exactly one page per entry.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return data.get(position).getName();
            }
        };

        myviewpager.setAdapter(adapter);

        // Opens on the second page, which matches the default tabPosition of 1. With only one
        // entry, ViewPager clamps this to page 0, and tabPosition follows it.
        myviewpager.setCurrentItem(1);
        tabPosition = myviewpager.getCurrentItem();

        // Keeps every page alive while swiping; with 4 entries the limit is 4.
        myviewpager.setOffscreenPageLimit(data.size());

        // Non-anchor users see the button from the start; onTabSelected later shows or hides it
        // per entry type.
        if (!AppStatus.ownUserInfo.isAnchor()) {
            ivBigscreen.setVisibility(View.VISIBLE);
        }

        tb_main_video.setNeedSwitchAnimation(true);
        tb_main_video.setSelectedTabIndicatorWidth(25);
        // Tabs are created from the adapter here, so this must follow setAdapter; setTablayout
        // then needs those tabs to exist.
        tb_main_video.setupWithViewPager(myviewpager);
        setTablayout();
        listenerTablayout();
    }

    private void initListTitles() {
        RequestParam param = new RequestParam(HttpAPI.getAnchorHotRankTop());
        // The request asks only for entries of type 1.
        param.put("type", 1);
        HttpSender.enqueueGet(param, new JsonCallback<AnchorHotRankTopEntity>() {
            @Override
            public void onSuccess(AnchorHotRankTopEntity entity) {
                // A reply that comes after the views were unbound (the screen left, or this
                // retained fragment between two activities) is dropped; a new view asks again.
                if (myviewpager == null) {
                    return;
                }
                if (entity.getCode() == Code.OK) {
                    // If the server sends a null or empty list, no pages are built and the screen
                    // stays empty.
                    data = entity.getData();

                    if (data != null && data.size() > 0) {
                        if (!AppStatus.ownUserInfo.isAnchor()){
                            // The first tab takes the secret_chose_chat title for non-anchor users
                            // whatever its type.
                            data.get(0).setName(ApplicationUtils.getString(R.string.secret_chose_chat));
                        }
                        initScreen();
                    }
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Only the entry with id 2 starts with its screen flag on; for ids [1,2,3] the flags become
     * [false,true,false].
     */
    private void initScreen() {
        for (int i = 0; i < data.size(); i++) {
            AnchorHotRankTopEntity.DataBean bean = data.get(i);
            if (bean.getId() == 2){
                bean.setScreen(true);
            }else {
                bean.setScreen(false);
            }
        }
        initData();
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
                // tabPosition follows the tab only while this flag is true; onClick sets it to
                // false.
                if (isCanGetTabPosition){
                    tabPosition = tab.getPosition();
                }

                DebugLog.e("tabPosition",tabPosition +"");
                // The button shows only on type 1 entries for non-anchor users; selecting a type 2
                // tab hides it.
                if (data.get(tab.getPosition()).getType() == 1 && !AppStatus.ownUserInfo.isAnchor()) {
                    ivBigscreen.setVisibility(View.VISIBLE);
                } else {
                    ivBigscreen.setVisibility(View.GONE);
                }

                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView tabTextView = (TextView) customView;
                    // Selected tabs grow to 24 and unselected ones shrink to 14 in
                    // onTabUnselected, so the two listeners together keep exactly one tab
                    // enlarged.
                    tabTextView.setTextSize(24);
                    tabTextView.setTextColor(getResources().getColor(R.color.text_home_262626));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView tabTextView = (TextView) customView;
                    tabTextView.setTextSize(14);
                    tabTextView.setTextColor(getResources().getColor(R.color.text_home_666666));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Puts a layout_tab view on each tab and titles it from data[i]; the tab count equals the
     * entry count because the tabs come from the adapter.
     */
    private void setTablayout() {
        for (int i = 0; i < tb_main_video.getTabCount(); i++) {
            TabLayout.Tab tab = tb_main_video.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                // The tab at tabPosition starts selected, at size 24 and in the darker colour; the
                // others start at 14.
                if (i == tabPosition) {
                    tab.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(24);
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_home_0D0D0D));
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_home_666666));
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(14);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setText(data.get(i).getName());
            }
        }
    }

    private View getTabView(int postion) {
        // Each call inflates a fresh view; setTablayout sets its text and style.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is what the reply in initListTitles checks
        // for.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_bigscreen) {
            // The global flag and the current entry's flag are flipped separately, and only the
            // entry flag picks the icon. Example: the id-2 entry starts true, one click makes it
            // false, and the icon becomes bigscreen.
            isScreen = !isScreen;
            isCanGetTabPosition = false;
            data.get(tabPosition).setScreen(!data.get(tabPosition).isScreen());
            EventBus.getDefault().post(new ChangeScreenEvent(isScreen));
            if (data.get(tabPosition).isScreen()){
                ivBigscreen.setBackgroundResource(R.drawable.smallscreen);
            }else {
                ivBigscreen.setBackgroundResource(R.drawable.bigscreen);
            }
        } else if (id == R.id.iv_search) {
            SearchActivity.startActivity(getActivity());
        } else if (id == R.id.iv_rank) {
            GotoWebViewUtil.goToRank(getContext());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each child page gets visible true when this fragment is shown and false when it is
        // hidden.
        for (Fragment fragment : mFragmentList) {
            fragment.setUserVisibleHint(!hidden);
        }
    }
}

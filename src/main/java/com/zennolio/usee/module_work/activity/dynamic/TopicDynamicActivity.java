/*
 * Shows two swipeable pages of dynamic feeds under a custom tab strip, and the launch extras pick
 * which feeds appear. With no title it shows the user's own posts and the posts they praised. With
 * a title it shows hot and newest feeds for the passed topic id, and it can show a top-right
 * button that opens AddDynamicActivity. onCreate fills parallel lists of tab titles and fragments,
 * initPagerAdapter binds them to the ViewPager and TabLayout, and then each tab is styled and
 * selection listeners are attached. Views are bound with ButterKnife in onCreate and released in
 * onDestroy.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.fragment.FollowDynamicFragment;
import com.zennolio.usee.module_work.fragment.HotDynamicFragment;
import com.zennolio.usee.module_work.tabview.TabLayout;

import java.util.ArrayList;

public class TopicDynamicActivity extends BranchBaseActivity {

    /**
     * Handle returned by ButterKnife.bind in onCreate; unbinding it in onDestroy sets the three
     * bound view fields back to null.
     */
    private Unbinder bind;
    /**
     * Passed to TextView.setTextSize, which reads plain floats as sp; both are assigned in
     * onCreate before any tab is built.
     */
    private int selectedTextSize;
    private int unselectedTextSize;
    /**
     * Intent extra keys written by the startActivity helpers and read back in onCreate.
     */
    public final static String KEY_TITLE = "KEY_TITLE";
    public final static String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    public final static String KEY_IS_SHOW = "KEY_IS_SHOW";
    @BindView(R.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;


    @BindView(R.id.tb_topic)
    TabLayout tb_main_video;
    @BindView(R.id.viewpager)
    ViewPager myviewpager;

    /**
     * tabList and viewPageList are parallel: index i holds the title and fragment for page i, and
     * both the adapter and setTablayout index into them by position.
     */
    private ArrayList<String> tabList;
    private ArrayList<Fragment> viewPageList;
    private PagerAdapter pagerAdapter;
    /**
     * -1 means no topic id was passed; it is also the default given to getIntExtra.
     */
    private int topicId = -1;

    /**
     * 启动方法
     *
     * @param activity 上下文
     * @param title    标题
     */
    public static void startActivity(Context activity, String title) {
        Intent intent = new Intent(activity, TopicDynamicActivity.class);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * 启动方法
     *
     * @param context 上下文
     * @param title   标题
     * @param topicId 话题ID
     * @param isShow  右方按钮是否显示
     */
    public static void startActivity(Context context, String title, int topicId, boolean isShow) {
        Intent intent = new Intent(context, TopicDynamicActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_IS_SHOW, isShow);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_dynamic);
        // Binding must follow setContentView, because each required view is looked up in that
        // layout and a missing one makes binding throw.
        bind = ButterKnife.bind(this);
        selectedTextSize = 18;
        unselectedTextSize = 16;
        String title = getIntent().getStringExtra(KEY_TITLE);
        topicId = getIntent().getIntExtra(KEY_TOPIC_ID, -1);
        // The flag defaults to true when absent, so the button shows unless the caller passes
        // false.
        boolean isShow = getIntent().getBooleanExtra(KEY_IS_SHOW, true);

        // An empty or null title selects my-dynamic mode, and the top-right button is left as the
        // layout defines it.
        if (TextUtils.isEmpty(title)) {
            initMyDynamic();
        } else {
            setTitle(title, false);
            initData();
            if (isShow){
                pickerImagePreviewPhotosSelect.setImageResource(R.drawable.dynamic_top_right_icon);
                // Resource id 0 removes the button's background and leaves only the icon.
                pickerImagePreviewPhotosSelect.setBackgroundResource(0);
                pickerImagePreviewPhotosSelect.setVisibility(View.VISIBLE);
                pickerImagePreviewPhotosSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddDynamicActivity.startActivity(TopicDynamicActivity.this);
                    }
                });
            }
        }
    }


    /**
     * My-dynamic mode: page 0 lists the user's own posts (TYPE_MY) and page 1 the posts they
     * praised (TYPE_MY_PRAISE); the title comes from a string resource.
     */
    private void initMyDynamic() {
        setTitle(getString(R.string.my_dynamic), false);

        viewPageList = new ArrayList<>();
        tabList = new ArrayList<>();
        tabList.add(getResources().getString(R.string.dynamic));
        tabList.add(getResources().getString(R.string.i_praised_it));

        viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_MY));
        viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_MY_PRAISE));

        initPagerAdapter();

    }

    /**
     * Topic mode: page 0 is the hot feed and page 1 the newest feed for topicId, which onCreate
     * assigns before calling this.
     */
    private void initData() {
        viewPageList = new ArrayList<>();
        tabList = new ArrayList<>();
        tabList.add(getResources().getString(R.string.hot));
        tabList.add(getResources().getString(R.string.tab_title_newest));

        viewPageList.add(HotDynamicFragment.getThis(topicId));
        viewPageList.add(FollowDynamicFragment.getThis(FollowDynamicFragment.TYPE_SON_TOPIC_NEWST, topicId));

        initPagerAdapter();

    }

    /**
     * The adapter must be set before setupWithViewPager so the TabLayout has pages to make tabs
     * from. setTablayout runs after that because it replaces those tabs' views and reads tabList
     * by tab position.
     */
    private void initPagerAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Returns the fragment built in advance for that position rather than creating a
                // new one.
                return viewPageList.get(i);
            }

            @Override
            public int getCount() {
                return viewPageList.size();
            }


        };
        myviewpager.setAdapter(pagerAdapter);
        // Starts on page 0, which matches setTablayout styling tab 0 as selected.
        myviewpager.setCurrentItem(0);
        tb_main_video.setNeedSwitchAnimation(true);
        tb_main_video.setSelectedTabIndicatorWidth(25);
        tb_main_video.setupWithViewPager(myviewpager);
        setTablayout();
        listenerTablayout();

    }


    /**
     * Gives each tab a freshly inflated layout_tab view. Tab 0 is marked selected and gets the
     * larger size (18) and dark colour, while the others get size 16. Every tab takes its text
     * from tabList at the same index, and null tabs are skipped.
     */
    private void setTablayout() {
        for (int i = 0; i < tb_main_video.getTabCount(); i++) {
            TabLayout.Tab tab = tb_main_video.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));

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
     * Each call inflates a new layout_tab view with no parent, so the caller attaches it through
     * setCustomView.
     */
    private View getTabView(int i) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        TextView textView = v.findViewById(R.id.tab_item_textview);
        return v;
    }


    private void listenerTablayout() {

        myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The pager follows the tapped tab. The size and colour changes apply only when the tab's
        // custom view is itself a TextView.
        tb_main_video.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                myviewpager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextSize(selectedTextSize);
                        ((TextView) view).setTextColor(getResources().getColor(R.color.text_262626));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextSize(unselectedTextSize);
                        ((TextView) view).setTextColor(getResources().getColor(R.color.text_666666));

                    }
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
        // Runs after super.onDestroy; a second unbind on the same handle would throw
        // IllegalStateException.
        bind.unbind();
    }
}

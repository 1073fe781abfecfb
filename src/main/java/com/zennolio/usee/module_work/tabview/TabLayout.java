/*
 * Keeps a horizontally scrolling row of tabs and a ViewPager in step. setupWithViewPager builds
 * one Tab per adapter page inside a SlidingStrip, registers a page listener, and selects the
 * pager's current page. Every selection, from a tap or a page change, goes through selectTab: it
 * updates selected states, notifies listeners, moves the pager when needed, then recenters the
 * scroll and redraws the indicator. The strip draws the indicator in onDraw from the shared
 * selectedTab and indicatorWidth and from its own offset, which moveIndicator animates toward
 * zero.
 */
package com.zennolio.usee.module_work.tabview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip linked to a ViewPager. Tabs are built from the adapter's page titles; a tab can take a
 * custom view in place of its title. Tapping a tab or swiping the pager selects the tab, and the
 * listeners hear selected / unselected / reselected. A line of the indicator width is drawn under
 * the middle of the selected tab, and slides there when the switch animation is on.
 */
public class TabLayout extends HorizontalScrollView {

    /**
     * Called from selectTab: on a change, onTabUnselected for the old tab (if any) comes before
     * onTabSelected for the new one; choosing the current tab again gives only onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * A padded FrameLayout that shows either the title TextView or a custom view; a click on the
     * frame goes to the owning TabLayout's selectTab.
     */
    public static class Tab {
        private final TabLayout parent;
        private final FrameLayout view;
        private final TextView titleView;
        private View customView;
        /**
         * Set by setTabsFromPagerAdapter to the page index, and used by selectTab to move the
         * pager to the matching page.
         */
        private int position;

        Tab(TabLayout parent, CharSequence title) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new FrameLayout(context);
            int padding = parent.dp(12);
            view.setPadding(padding, 0, padding, 0);
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            view.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tab.this.parent.selectTab(Tab.this);
                }
            });
        }

        /**
         * The custom view takes the place of the title view.
         */
        public Tab setCustomView(View customView) {
            // Clears whatever the frame showed, title or an earlier custom view, so only one child
            // remains.
            view.removeAllViews();
            this.customView = customView;
            if (customView != null) {
                // A view can have only one parent and addView throws if it already has one, so it
                // is detached first.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                // Added without params, the title reuses the centered LayoutParams it kept from
                // the constructor.
                view.addView(titleView);
            }
            view.setSelected(parent.selectedTab == this);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Index in this list equals each tab's position; selectedTab is null or one of these tabs.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final SlidingStrip strip;
    private Tab selectedTab;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean needSwitchAnimation;
    /**
     * Pixels; 0 makes the line as wide as the selected tab.
     */
    private int indicatorWidth;
    /**
     * The running slide, cancelled before any new move so two animations never write offset at
     * once.
     */
    private ValueAnimator indicatorAnimator;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs fit, the strip is stretched to this view's width, and the weight-1 tab
        // params share the extra space equally.
        setFillViewport(true);
        strip = new SlidingStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.needSwitchAnimation = needSwitchAnimation;
    }

    /**
     * Width of the indicator line in dp; 0 draws it as wide as the tab.
     */
    public void setSelectedTabIndicatorWidth(int width) {
        // Stored in pixels: 20 dp on a density-3 screen gives 60.
        indicatorWidth = dp(width);
        strip.invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        strip.paint.setColor(color);
        strip.invalidate();
    }

    /**
     * Builds one tab per page and keeps tab and page in step both ways.
     */
    public void setupWithViewPager(final ViewPager pager) {
        // Detaches from the previous pager so it no longer drives these tabs.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A page change the tabs caused finds its tab already selected.
                    if (position >= 0 && position < tabs.size() && tabs.get(position) != selectedTab) {
                        selectTab(tabs.get(position));
                    }
                }
            };
        }
        pager.addOnPageChangeListener(pageChangeListener);
        // The adapter is read only here; pages added later get no tabs until
        // setTabsFromPagerAdapter runs again.
        setTabsFromPagerAdapter(pager.getAdapter());
        // With an empty adapter there are no tabs, so nothing is selected.
        if (pager.getCurrentItem() < tabs.size()) {
            selectTab(tabs.get(pager.getCurrentItem()));
        }
    }

    /**
     * Replaces the tabs with one per page of the adapter, titled by its page titles.
     */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        tabs.clear();
        strip.removeAllViews();
        // Listeners hear no onTabUnselected for tabs dropped here, and onDraw draws no line while
        // this is null.
        selectedTab = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, adapter.getPageTitle(i));
            tab.position = i;
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener added twice is still called only once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            // Listeners are called in reverse order of adding, last added first, here and below.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        // Sets the selected state on every frame, so only the new tab's frame is selected.
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        if (previous != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(previous);
            }
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
        // Skipped when the change came from the pager. Swiping to page 2 calls selectTab with tab
        // 2; getCurrentItem() is already 2, so setCurrentItem is not called, and onPageSelected,
        // when it runs, finds tab 2 already selected.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        moveIndicator(previous);
    }

    private void moveIndicator(Tab previous) {
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        // An offset of 0 puts the line under the selected tab's center.
        strip.offset = 0;
        if (selectedTab == null) {
            strip.invalidate();
            return;
        }
        View target = selectedTab.view;
        // Scrolls so the tab's center meets the view's center: a tab at left 500 and width 200 in
        // a 600-wide view gives 500 - 200 = 300, showing 300 to 900 with the tab at 500 to 700.
        smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
        // A width of 0 means the tab has not been laid out yet, so the line is drawn in place
        // without sliding.
        if (needSwitchAnimation && previous != null && target.getWidth() > 0) {
            // Previous center minus new center: 150 - 450 = -300, so the offset runs from -300 to
            // 0 and the line starts under the old tab and slides right.
            float from = centerOf(previous.view) - centerOf(target);
            indicatorAnimator = ValueAnimator.ofFloat(from, 0);
            indicatorAnimator.setDuration(200);
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    strip.offset = (float) animation.getAnimatedValue();
                    strip.invalidate();
                }
            });
            indicatorAnimator.start();
        } else {
            strip.invalidate();
        }
    }

    private static float centerOf(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    int dp(float value) {
        // Truncated to int: 2 dp at density 1.5 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Row of tab views that draws the indicator under the selected one.
     */
    private class SlidingStrip extends LinearLayout {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float offset;

        SlidingStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout skips onDraw unless this is cleared, and onDraw is what draws the
            // indicator.
            setWillNotDraw(false);
            paint.setColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Children are drawn after onDraw, so the tab views paint over the line.
            super.onDraw(canvas);
            if (selectedTab == null) {
                return;
            }
            View tab = selectedTab.view;
            // With indicatorWidth 60 and a tab center of 450, the line spans 420 to 480.
            float width = indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
            float center = centerOf(tab) + offset;
            int height = dp(2);
            // The line is 2 dp tall and sits on the bottom edge of the strip.
            canvas.drawRect(center - width / 2, getHeight() - height, center + width / 2, getHeight(), paint);
        }
    }
}

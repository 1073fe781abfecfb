package com.zennolio.usee.standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The list screens load page 1 through autoRefresh's listener, the next page through the
 * load-more listener, and read getState() to know which one to finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshStateTest {
    private SmartRefreshLayout layout;
    private final int[] refreshes = new int[1];
    private final int[] loads = new int[1];
    private final RefreshLayout[] handedOver = new RefreshLayout[1];

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        layout = new SmartRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes[0]++;
            }
        });
    }

    private void setLoadMoreListener() {
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads[0]++;
                handedOver[0] = refreshLayout;
            }
        });
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        float step = (toY - fromY) / 10;
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + step * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void autoRefreshRunsTheListenerOnceUntilFinished() {
        assertTrue(layout.autoRefresh());
        assertEquals(RefreshState.Refreshing, layout.getState());
        assertFalse(layout.autoRefresh());
        assertEquals(1, refreshes[0]);

        layout.finishRefresh();
        assertEquals(RefreshState.None, layout.getState());
        assertTrue(layout.autoRefresh());
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void loadMoreRunsOnlyWhenEnabledAndIdle() {
        assertFalse(layout.autoLoadMore());

        setLoadMoreListener();
        assertTrue(layout.autoLoadMore());
        assertEquals(RefreshState.Loading, layout.getState());
        assertSame(layout, handedOver[0]);
        assertFalse(layout.autoRefresh());
        assertEquals(0, refreshes[0]);

        handedOver[0].finishLoadMore();
        assertEquals(RefreshState.None, layout.getState());

        layout.setEnableLoadMore(false);
        assertFalse(layout.autoLoadMore());
        assertEquals(1, loads[0]);
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMore() {
        setLoadMoreListener();
        drag(100, 500);
        assertEquals(RefreshState.Refreshing, layout.getState());
        assertEquals(1, refreshes[0]);
        layout.finishRefresh();

        drag(500, 100);
        assertEquals(RefreshState.Loading, layout.getState());
        assertEquals(1, loads[0]);

        layout.finishLoadMore();
        drag(100, 110);
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(1, refreshes[0]);
    }
}

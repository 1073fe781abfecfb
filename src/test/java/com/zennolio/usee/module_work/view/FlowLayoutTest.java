/*
 * Lays out the two flow layouts under Robolectric and checks their results in pixels. A plain
 * FlowLayout gets four fixed-size children and an exact width of 100 px. It must wrap them into
 * rows, each as tall as its tallest child. A TagFlowLayout gets three tags from a TagAdapter. It
 * must report taps to its listener, mark tapped tags as selected within the limit set by
 * setMaxSelectCount, and rebuild its children when the adapter's data changes.
 */
package com.zennolio.usee.module_work.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.usee.module_work.view.flow.TagAdapter;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flow layouts: children in rows, tags from an adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    /**
     * Each child gets fixed MarginLayoutParams with zero margins, so the expected positions in the
     * tests are plain sums of these widths and heights.
     */
    private static View child(Context context, int width, int height) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return view;
    }

    /**
     * The EXACTLY width sets where rows wrap, and the UNSPECIFIED height lets the layout report
     * the summed height of its rows. layout() must follow measure() so that the children receive
     * their left and top positions.
     */
    private static void layOut(ViewGroup layout, int width) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    @Test
    public void childrenWrapIntoRowsAsTallAsTheirTallestChild() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout layout = new FlowLayout(context);
        layout.addView(child(context, 40, 20));
        layout.addView(child(context, 50, 30));
        layout.addView(child(context, 30, 10));
        layout.addView(child(context, 70, 15));

        layOut(layout, 100);

        assertEquals(0, layout.getChildAt(0).getLeft());
        // 40 + 50 = 90 fits within 100, so the second child stays on the first row, to the right
        // of the first.
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        // 40 + 50 + 30 passes 100: the third child starts the second row, under the 30 px row
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(30, layout.getChildAt(2).getTop());
        // The fourth child fits after the 30 px third one because 30 + 70 = 100, so a row may fill
        // the width exactly without wrapping.
        assertEquals(30, layout.getChildAt(3).getLeft());
        assertEquals(30, layout.getChildAt(3).getTop());
        // Row heights are max(20, 30) = 30 for the first row plus max(10, 15) = 15 for the second.
        assertEquals(30 + 15, layout.getMeasuredHeight());
    }

    @Test
    public void tagsComeFromTheAdapterAndTapsAreReportedAndSelected() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> data = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // Every tag is a 30x10 view. The test later grows data itself, so it relies on the adapter
        // reading this same list.
        TagAdapter<String> adapter = new TagAdapter<String>(data) {
            @Override
            public View getView(TaoFlowLayout parent, int position, String s) {
                return child(parent.getContext(), 30, 10);
            }
        };
        TagFlowLayout layout = new TagFlowLayout(context);
        final List<Integer> clicked = new ArrayList<>();
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TaoFlowLayout parent) {
                clicked.add(position);
                return true;
            }
        });
        // The listener is set first, so it is already in place when setAdapter turns the adapter's
        // items into children, one per item.
        layout.setAdapter(adapter);
        assertEquals(3, layout.getChildCount());

        // performClick runs the click handling the layout installed on the tag view, which must
        // both call the listener and select the tag.
        layout.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
        assertTrue(layout.getChildAt(1).isSelected());

        // A limit of zero must clear the existing selection. Later taps are still reported to the
        // listener but select nothing.
        layout.setMaxSelectCount(0);
        assertFalse(layout.getChildAt(1).isSelected());
        layout.getChildAt(2).performClick();
        assertFalse(layout.getChildAt(2).isSelected());
        assertEquals(Arrays.asList(1, 2), clicked);

        // notifyDataChanged must make the layout ask the adapter again, so the fourth item yields
        // a fourth child.
        data.add("d");
        adapter.notifyDataChanged();
        assertEquals(4, layout.getChildCount());
    }
}

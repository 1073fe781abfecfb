/*
 * Drives LetterListView with synthetic touch events at x = 5 and records the letters its listener
 * receives. The view is laid out 270 px tall without being measured, so it must split its current
 * height evenly among 27 letters. The events check that moves within one letter band report
 * nothing new and that a move below the view adds nothing. They also check that a fresh press
 * after release reports the same letter again.
 */
package com.zennolio.usee.module_work.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The letter index reports the letter under the finger, once per change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetterListViewTest {

    /**
     * The down time and event time are equal and the meta state is 0. onTouchEvent is called
     * directly rather than through dispatch, and the event is recycled because MotionEvent.obtain
     * takes it from a shared pool.
     */
    private static void touch(LetterListView view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchedLettersAreReportedOncePerChange() {
        LetterListView view = new LetterListView(RuntimeEnvironment.getApplication());
        // 27 letters (A-Z, #) in 270 px: 10 px each
        view.layout(0, 0, 20, 270);
        final List<String> letters = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });

        touch(view, MotionEvent.ACTION_DOWN, 5);
        // y = 8 is still inside A's 0-10 px band, so no second A is expected.
        touch(view, MotionEvent.ACTION_MOVE, 8);
        // y = 25 falls in the 20-30 px band, the third letter, C. B is never reported because no
        // event landed in its band.
        touch(view, MotionEvent.ACTION_MOVE, 25);
        // 265 / 10 = 26.5, which is the 27th band, #.
        touch(view, MotionEvent.ACTION_MOVE, 265);
        // y = 400 is below the 270 px view. The expected list shows that nothing is reported for
        // it.
        touch(view, MotionEvent.ACTION_MOVE, 400);
        touch(view, MotionEvent.ACTION_UP, 265);
        // This press lands on # again and must report #, so lifting the finger has to reset the
        // last reported letter.
        touch(view, MotionEvent.ACTION_DOWN, 265);

        assertEquals(Arrays.asList("A", "C", "#", "#"), letters);
    }
}

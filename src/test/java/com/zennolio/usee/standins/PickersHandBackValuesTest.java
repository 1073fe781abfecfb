package com.zennolio.usee.standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The birthday screens take the date from onTimeSelect after returnData(); the region screen reads
 * the chosen positions from onOptionsSelect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersHandBackValuesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private List<View> find(Class<?> type, View view, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(type, ((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private List<View> shown(Class<?> type) {
        return find(type, activity.findViewById(android.R.id.content), new ArrayList<View>());
    }

    private TextView button(String text) {
        for (View view : shown(TextView.class)) {
            if (text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        return calendar;
    }

    @Test
    public void timePickerStartsOnTheDateWithinTheRangeAndHandsBackTheWheels() {
        final Date[] picked = new Date[1];
        TimePickerView picker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                picked[0] = date;
            }
        }).setDate(day(1990, 0, 1)).setRangDate(day(1900, 0, 1), day(2000, 5, 15))
                .setType(new boolean[]{true, true, true, false, false, false}).build();
        picker.show();

        List<View> wheels = shown(NumberPicker.class);
        assertEquals(3, wheels.size());
        NumberPicker year = (NumberPicker) wheels.get(0);
        NumberPicker month = (NumberPicker) wheels.get(1);
        NumberPicker dayOfMonth = (NumberPicker) wheels.get(2);
        assertEquals(1990, year.getValue());
        assertEquals(1900, year.getMinValue());
        assertEquals(2000, year.getMaxValue());
        assertEquals(1, month.getValue());
        assertEquals(1, dayOfMonth.getValue());

        year.setValue(1995);
        month.setValue(3);
        dayOfMonth.setValue(15);
        picker.returnData();
        Calendar result = Calendar.getInstance();
        result.setTime(picked[0]);
        assertEquals(1995, result.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, result.get(Calendar.MONTH));
        assertEquals(15, result.get(Calendar.DAY_OF_MONTH));

        picker.dismiss();
        assertTrue(shown(NumberPicker.class).isEmpty());
    }

    @Test
    public void optionsPickerHandsBackTheChosenPositionsOnConfirmOnly() {
        final int[] picked = {-1, -1, -1};
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                picked[0] = options1;
                picked[1] = options2;
                picked[2] = options3;
            }
        }).build();
        List<List<String>> second = new ArrayList<>();
        second.add(Arrays.asList("a1", "a2"));
        second.add(Arrays.asList("b1", "b2", "b3"));
        picker.setPicker(Arrays.asList("A", "B"), second);

        picker.show();
        List<View> wheels = shown(NumberPicker.class);
        assertEquals(Arrays.asList("a1", "a2"), Arrays.asList(((NumberPicker) wheels.get(1)).getDisplayedValues()));
        ((NumberPicker) wheels.get(1)).setValue(1);
        button("Cancel").performClick();
        assertEquals(-1, picked[0]);
        assertTrue(shown(NumberPicker.class).isEmpty());

        picker.show();
        button("Confirm").performClick();
        assertEquals(0, picked[0]);
        assertEquals(1, picked[1]);
        assertEquals(0, picked[2]);
        assertTrue(shown(NumberPicker.class).isEmpty());
    }
}

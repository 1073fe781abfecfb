// Stand-in for Android-PickerView 4.1.x (not served on Maven Central): a date / time picker with one wheel per field, kept inside the given date range, that hands the chosen date to its OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    /** The date the wheels show; fields without a wheel keep the starting date's values. */
    private final Calendar current;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = copyOrDefault(pickerOptions.startDate, 1900, 0, 1, 0, 0, 0);
        end = copyOrDefault(pickerOptions.endDate, 2100, 11, 31, 23, 59, 59);
        current = pickerOptions.date == null ? Calendar.getInstance() : (Calendar) pickerOptions.date.clone();
        current.set(Calendar.MILLISECOND, 0);
        clamp(current);

        ViewGroup wheelParent = contentContainer;
        if (pickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(pickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = holderId == 0 ? null : custom.findViewById(holderId);
            if (holder instanceof ViewGroup) {
                wheelParent = (ViewGroup) holder;
            }
            if (pickerOptions.customListener != null) {
                pickerOptions.customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(createTitleBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData(v);
                    dismiss();
                }
            }));
        }
        LinearLayout row = createWheelRow(wheelParent);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                updateWheels();
            }
        };
        boolean[] type = pickerOptions.type;
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && type[i]) {
                wheels[i] = createWheel(row);
                wheels[i].setOnValueChangedListener(onChange);
            }
        }
        updateWheels();
    }

    private static Calendar copyOrDefault(Calendar calendar, int year, int month, int day, int hour, int minute, int second) {
        if (calendar != null) {
            return (Calendar) calendar.clone();
        }
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Takes the wheels' values into current, keeping the day within the month and the range. */
    private void readWheels() {
        Calendar c = (Calendar) current.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && FIELDS[i] != Calendar.DAY_OF_MONTH) {
                c.set(FIELDS[i], wheelValue(i));
            }
        }
        int day = wheels[2] != null ? wheelValue(2) : current.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp(c);
        current.setTimeInMillis(c.getTimeInMillis());
    }

    private int wheelValue(int index) {
        int value = wheels[index].getValue();
        return FIELDS[index] == Calendar.MONTH ? value - 1 : value;
    }

    /** Sets each wheel's range (narrowed at the ends of the date range) and its value. */
    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = current.getActualMinimum(field);
            int max = current.getActualMaximum(field);
            // a field is limited by the range only while all larger fields sit at the range's end
            if (sameUpTo(current, start, i)) {
                min = start.get(field);
            }
            if (sameUpTo(current, end, i)) {
                max = end.get(field);
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            wheel.setValue(current.get(field) + offset);
        }
    }

    private static boolean sameUpTo(Calendar a, Calendar b, int index) {
        for (int i = 0; i < index; i++) {
            if (a.get(FIELDS[i]) != b.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        returnData(null);
    }

    private void returnData(View clickView) {
        if (mPickerOptions.timeSelectListener != null) {
            readWheels();
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}

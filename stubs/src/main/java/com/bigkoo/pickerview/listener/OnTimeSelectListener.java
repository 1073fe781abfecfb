// Stand-in for Android-PickerView 4.1.x (not served on Maven Central): receives the date the time picker hands back.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** date: the wheels' values; v: the button that confirmed, or null when returnData() was called. */
    void onTimeSelect(Date date, View v);
}

// Stand-in for Android-PickerView 4.1.x (not served on Maven Central): lets the caller wire up the buttons of its own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** v: the caller's layout, inflated; the wheels are placed in its view with id "timepicker". */
    void customLayout(View v);
}

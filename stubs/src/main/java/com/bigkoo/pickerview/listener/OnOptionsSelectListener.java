// Stand-in for Android-PickerView 4.1.x (not served on Maven Central): receives the positions the options picker hands back.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen position in each level's list (0 for a level that is not shown). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
